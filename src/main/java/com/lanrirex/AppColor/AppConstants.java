/*
 * Gathers every server address the app downloads from and every key it looks up in the replies, so
 * screens share one spelling of each; the addresses are fixed once, when the class first loads.
 */
package com.lanrirex.AppColor;

/**
 * The web service's URLs and the JSON field names the screens read. All URLs stand on BASE_URL,
 * which the system property "mithaq.base.url" sets.
 */
public class AppConstants {

	/**
	 * Read only when the class loads, so the property must be set before anything touches
	 * AppConstants, as AppTestSupport does before starting the activity; unset, the local default
	 * applies. Paths are appended straight after it, so the base must end in a slash: without one,
	 * a base ending in "8090" would give "8090news".
	 */
	public static final String BASE_URL = System.getProperty("mithaq.base.url", "http://localhost:8090/");

	// Web-service URLs
	public static final String mainPageURL = BASE_URL + "home";
	public static final String stagesPageURL = BASE_URL + "stages";
	public static final String news_list_url = BASE_URL + "news";
	public static final String video_list_url = BASE_URL + "videos";
	public static final String city_map_urlss = BASE_URL + "citymap";
	public static final String contact_urls = BASE_URL + "contact";
	public static final String SALEPROP_URL = BASE_URL + "sellproperty";
	// Connect and read timeout of the downloads, so that a stalled server ends the wait
	public static final int HTTP_TIMEOUT_MS = 30000;

	// Pages shown in PageViewerFragment
	public static final String facebook_url = BASE_URL + "pages/facebook";
	public static final String instagram_url = BASE_URL + "pages/instagram";
	public static final String twitter_url = BASE_URL + "pages/twitter";
	/**
	 * PageViewerFragment.pageUrl returns this for any title it does not list, null included.
	 */
	public static final String aboutus_url = BASE_URL + "pages/aboutus";
	public static final String photos_url = BASE_URL + "pages/photos";

	// Home
	public static final String mainJSONObject = "MainImage";
	public static final String imagePath = "ImagePath";
	public static final String stageJSonObject = "StageImages";
	public static final String stage1obj = "Stage1Image";
	public static final String stage2obj = "Stage2Image";
	public static final String stage3obj = "Stage3Image";
	public static final String stage4obj = "Stage4Image";

	// Stage offers
	public static final String stage1Jsonobj = "Stage1";
	public static final String stage2Jsonobj = "Stage2";
	public static final String stage3Jsonobj = "Stage3";
	public static final String stage4Jsonobj = "Stage4";
	/**
	 * Also the argument key under which StageSingleItemDetailFragment reads the stage it returns
	 * to.
	 */
	public static final String sub_stage_tag = "StageTag";
	public static final String Sub_area = "Area";
	public static final String Sub_num1 = "Num1";
	public static final String Sub_num2 = "Num2";
	public static final String Sub_img = "Image";
	public static final String Sub_ofrid = "OfferId";
	public static final String Sub_sect = "Section";
	public static final String Sub_stage = "Stage";
	public static final String Sub_det = "Details";
	public static final String Sub_view = "View";
	public static final String Sub_title = "Title";
	public static final String video_status = "video_status";
	public static final String youtube_url = "youtube_url";
	public static final String google_map_url = "google_map_url";

	// News
	public static final String news_list_Jsonobj = "News";
	public static final String news_list_id = "News_Id";
	public static final String news_list_title = "Title";
	public static final String news_list_desc = "Description";
	public static final String news_list_date = "Date";
	public static final String news_list_image = "Image";

	// Videos
	public static final String video_list_Jsonobj = "Videos";
	/**
	 * VideosFragment copies each item's link and title into its row map under these same two keys,
	 * and VideoActivity reads its extras by them, putting the link after YouTube's embed path.
	 */
	public static final String vide_list_link = "VideoLink";
	public static final String vide_list_titl = "VideoTitle";

	// City map
	public static final String city_map_json_obj = "CityMap";
	public static final String city_map_img1 = "Image1";
	public static final String city_map_img2 = "Image2";
}
