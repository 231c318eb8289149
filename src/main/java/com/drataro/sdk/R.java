package com.drataro.sdk;

/** The SDK's resource ids: its resources are merged into the app's, so these are the app's ids. */
public final class R {
    public static final class layout {
        public static final int notification_collapsed = m.ssgdfm.com.R.layout.notification_collapsed;
        public static final int notification_collapsed_night = m.ssgdfm.com.R.layout.notification_collapsed_night;
        public static final int notification_collapsed_v31 = m.ssgdfm.com.R.layout.notification_collapsed_v31;
        public static final int notification_bigtext_expanded = m.ssgdfm.com.R.layout.notification_bigtext_expanded;
        public static final int notification_bigtext_expanded_night = m.ssgdfm.com.R.layout.notification_bigtext_expanded_night;
        public static final int notification_bigtext_expanded_v31 = m.ssgdfm.com.R.layout.notification_bigtext_expanded_v31;
    }

    public static final class id {
        public static final int notification_linearlayout_container = m.ssgdfm.com.R.id.notification_linearlayout_container;
        public static final int notification_relativelayout_expandedImageContainer = m.ssgdfm.com.R.id.notification_relativelayout_expandedImageContainer;
        public static final int notification_relativelayout_largeIcon = m.ssgdfm.com.R.id.notification_relativelayout_largeIcon;
        public static final int notification_textview_appName = m.ssgdfm.com.R.id.notification_textview_appName;
        public static final int notification_textview_title = m.ssgdfm.com.R.id.notification_textview_title;
        public static final int notification_textview_description = m.ssgdfm.com.R.id.notification_textview_description;
        public static final int notification_textview_time = m.ssgdfm.com.R.id.notification_textview_time;
        public static final int notification_textview_dot = m.ssgdfm.com.R.id.notification_textview_dot;
        public static final int notification_imageview_smallIcon = m.ssgdfm.com.R.id.notification_imageview_smallIcon;
        public static final int notification_imageview_expand = m.ssgdfm.com.R.id.notification_imageview_expand;
        public static final int notification_imageview_largeIcon = m.ssgdfm.com.R.id.notification_imageview_largeIcon;
        public static final int notification_imageview_bigPicture_centerCrop = m.ssgdfm.com.R.id.notification_imageview_bigPicture_centerCrop;
        public static final int notification_imageview_bigPicture_centerInside = m.ssgdfm.com.R.id.notification_imageview_bigPicture_centerInside;
        public static final int notification_imageview_bigPicture_fitCenter = m.ssgdfm.com.R.id.notification_imageview_bigPicture_fitCenter;
        public static final int notification_imageview_bigPicture_fitEnd = m.ssgdfm.com.R.id.notification_imageview_bigPicture_fitEnd;
        public static final int notification_imageview_bigPicture_fitStart = m.ssgdfm.com.R.id.notification_imageview_bigPicture_fitStart;
        public static final int notification_imageview_bigPicture_fitXy = m.ssgdfm.com.R.id.notification_imageview_bigPicture_fitXy;
        public static final int notification_imageview_bigPicture_center = m.ssgdfm.com.R.id.notification_imageview_bigPicture_center;
        public static final int notification_imageview_bigPicture_matrix = m.ssgdfm.com.R.id.notification_imageview_bigPicture_matrix;
    }

    public static final class drawable {
        public static final int ic_sdk_navigate_up_fill = m.ssgdfm.com.R.drawable.ic_sdk_navigate_up_fill;
        public static final int ic_sdk_navigate_down_fill = m.ssgdfm.com.R.drawable.ic_sdk_navigate_down_fill;
        public static final int ic_sdk_warning = m.ssgdfm.com.R.drawable.ic_sdk_warning;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = m.ssgdfm.com.R.style.TextAppearance_Compat_Notification;
    }
}
