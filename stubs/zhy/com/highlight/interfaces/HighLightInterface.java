// Stand-in for the Highlight library's callback interfaces (zhy.com.highlight.interfaces):
// a tap on the overlay, the anchor laid out, the overlay shown.
package zhy.com.highlight.interfaces;

import zhy.com.highlight.view.HightLightView;

public interface HighLightInterface {
    interface OnClickCallback {
        void onClick();
    }

    interface OnLayoutCallback {
        void onLayouted();
    }

    interface OnShowCallback {
        void onShow(HightLightView hightLightView);
    }
}
