/*
 * Contract of no-argument actions an implementer supplies: drawer and bottom-bar control, icon
 * reset, a count request, and opening the various screens and fragments.
 */
package com.lanrirex.mithaq.interfaces;

public interface GlobalMethods {
    void home();

    void CloseDrawer();

    void hideBottomBar();

    void showBottomBar();

    void aboutUs();

    void saleyourProp();

    void cityMap();

    void getCount();

    void OpenAboutUsFragment();

    void openNewsFragment();

    void openPhotoAlbumFragment();

    void openVideosFragment();

    void openSocialShareFragment();

    void resetIcon();
}
