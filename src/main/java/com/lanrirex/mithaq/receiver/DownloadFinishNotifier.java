/*
 * Empty public class with no fields, methods or declared constructors.
 */
package com.lanrirex.mithaq.receiver;

public class DownloadFinishNotifier {
}
