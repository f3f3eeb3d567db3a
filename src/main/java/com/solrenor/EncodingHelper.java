package com.solrenor;

import android.text.Html;

/**
 * Configuration titles may carry HTML character references, e.g. "H&aacute;ndicap".
 */
public class EncodingHelper {

    @SuppressWarnings("deprecation")
    public static String fromHtmlCodes(String text) {
        if (text == null) {
            return null;
        }
        return Html.fromHtml(text).toString();
    }
}
