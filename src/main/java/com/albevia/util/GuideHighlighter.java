/*
 * Drives step-by-step onboarding overlays with the HighLight library. Each show method registers a
 * sequence of target view ids, each paired with a tip layout, a position callback and a highlight
 * shape, and the overlay displays them one step at a time. The position callbacks compute the
 * tip's margins from the target's rectangle plus dp values converted by DensityUtil.dp2px. With
 * autoRemove(false) and enableNext() set, a click on the overlay calls next() to move forward.
 * showMainGuide builds the sequence and shows it at once, while the other three methods defer both
 * building and showing to the layout callback.
 */
package com.albevia.util;

import android.content.Context;
import android.graphics.RectF;

import com.albevia.R;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HightLightView;

/**
 * Wraps a single HighLight instance created per helper; every show method chains its entries onto that
 * same instance, and the callbacks reach it through the field.
 */
public class GuideHighlighter {
    /**
     * Kept so the position callbacks can reach getResources() for dp conversions when the library
     * calls them later.
     */
    private Context context;
    /**
     * Created once in the constructor and never reassigned; every show method and every callback
     * below works on this one instance.
     */
    private HighLight highlight;
    /**
     * The context passed here is used both for the HighLight overlay and for every dp conversion
     * in the callbacks.
     */
    public GuideHighlighter(Context context){
        this.context = context;
         highlight= new HighLight(context);
    }
    /**
     * Sets up eight steps with fixed margins, turns off auto-removal, enables step-by-step
     * advance, then shows; any exception thrown during setup or show is caught below.
     */
    public void showMainGuide() {
        try {
            // Eight targets are added in this order on the shared instance, and show() runs only
            // after the whole chain is built.
            highlight
                            .addHighLight(R.id.date_lay, R.layout.top_qiehuan, new HighLight.OnPosCallback() {
                                // The library calls this with the target's rect, and the callback
                                // writes the tip's offsets into pos instead of returning them.
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // pos.leftMargin comes from the horizontal edges of rect and
                                    // pos.topMargin from the vertical edges; e.g. rect.left 40 with
                                    // dp2px(73) returning 219 gives pos.leftMargin 259.
                                    pos.leftMargin = rect.left + DensityUtil.dp2px(context.getResources(), 73);
                                    // Adding to rect.bottom puts the tip below the target; e.g.
                                    // rect.bottom 120 with dp2px(6) returning 18 gives
                                    // pos.topMargin 138.
                                    pos.topMargin = rect.bottom + DensityUtil.dp2px(context.getResources(), 6);
                                }
                            },new RectLightShape(0,0,0,16,16))
                            .addHighLight(R.id.sm_lay, R.layout.sm_qiehuan, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // rect.right - rect.width() / 2 is the horizontal centre of
                                    // rect; e.g. rect 300..500 gives 400, and with dp2px(75) at
                                    // 225, pos.leftMargin is 175.
                                    pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 75);
                                    // Subtracting from rect.bottom makes the tip start above the
                                    // target's lower edge, so it overlaps the target; e.g.
                                    // rect.bottom 200 with dp2px(16) returning 48 gives 152.
                                    pos.topMargin = rect.bottom - DensityUtil.dp2px(context.getResources(), 16);
                                }
                            }, new RectLightShape(0, 0, 15, 16, 16))
                            .addHighLight(R.id.up_down_ico, R.layout.sm_xiala, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // Uses the same centre-minus-offset rule as the previous step,
                                    // but the tip goes dp2px(20) below rect.bottom instead of
                                    // overlapping it.
                                    pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 73);
                                    pos.topMargin = rect.bottom + DensityUtil.dp2px(context.getResources(), 20);
                                }
                            }, new CircleLightShape(-12, -12, 6))
                            .addHighLight(R.id.plus_btn, R.layout.sm_tianjia, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // Measured from rect.left, so the tip lies to the left of the
                                    // button. The result goes negative when rect.left is smaller
                                    // than dp2px(270); e.g. rect.left 600 with dp2px(270) at 810
                                    // gives -210, and nothing here clamps it.
                                    pos.leftMargin = rect.left - DensityUtil.dp2px(context.getResources(), 270);
                                    // Offset down from rect.top rather than rect.bottom, so the
                                    // tip starts inside the button's vertical span whenever the
                                    // button is taller than dp2px(20).
                                    pos.topMargin = rect.top + DensityUtil.dp2px(context.getResources(), 20);
                                }
                            }, new CircleLightShape(-8, -8, 6))
                            .addHighLight(R.id.person_btn, R.layout.trav_guanxin, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // Uses the same centre-minus-73 rule as the up_down_ico step,
                                    // so both tips sit the same distance left of their targets'
                                    // centres.
                                    pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 73);
                                    // Here pos.topMargin is measured upward from rect.top, not from
                                    // the bottom.
                                    pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new CircleLightShape(-6, -6, 6))
                            .addHighLight(R.id.trav_btn, R.layout.sm_chailv, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // person_btn, trav_btn, housego_btn and more_btn all use
                                    // rect.top minus dp2px(36). Only the subtracted horizontal dp
                                    // changes: 73, 73, 53 and 33, in that order.
                                    pos.leftMargin = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 73);
                                    pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new CircleLightShape(-6, -6, 6))
                            .addHighLight(R.id.housego_btn, R.layout.guide_btnhg, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // A smaller subtraction starts the tip closer to the target's
                                    // centre; e.g. centre 500 with dp2px(53) at 159 gives 341,
                                    // against 281 for dp2px(73) at 219.
                                    pos.leftMargin = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 53);
                                    pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new CircleLightShape(-6, -6, 6))
                            .addHighLight(R.id.more_btn, R.layout.trav_genduo, new HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                    // more_btn's tip is shifted least from its centre, by
                                    // dp2px(33).
                                    pos.leftMargin = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 33);
                                    pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new CircleLightShape(-6, -6, 6)).autoRemove(false)
                            .enableNext()
                            .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                                // Fires on a click on the overlay; this is the hook that moves the
                                // guide forward, with enableNext() set on the chain.
                                @Override
                                public void onClick() {
                                    // This callback runs next() on the same shared instance.
                                    highlight.next();
                                }
                            })
                    .setOnShowCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnShowCallback() {
                        // The body is empty, so nothing extra happens when the overlay appears.
                        @Override
                        public void onShow(HightLightView view) {
                        }
                    });
            // This is the only show method that calls show() directly; the others call it from inside
            // their layout callback.
            highlight.show();
        }catch(Exception e){
            // Only the exception message is logged and nothing is rethrown, so the caller gets no
            // sign of failure. A null message is logged as "null" because of the string
            // concatenation in ToastLog.
            ToastLog.logDebug("message", e.getMessage());
        }

    }

    /**
     * Registers settings and a layout callback only. The entries and the show() call run later
     * inside onLayouted, outside this try block, so exceptions thrown there are not caught here.
     */
    public void showShareGuide() {
        try {
            // Entries are added inside the layout callback, not when this method runs. Failures at
            // call time are logged only when debug is enabled.
            highlight.autoRemove(false)
                    .enableNext()
                    .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                        @Override
                        public void onLayouted() {
                            // The five entries are added here, after layout, and show() is called
                            // at the end of this body.
                            highlight
                                    .addHighLight(R.id.bg_share_im, R.layout.bg_guide_share_lay, new HighLight.OnPosCallback() {
                                        @Override
                                        public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                            // rect.right - rect.width() equals rect.left, so pos.leftMargin
                                            // is rect.left minus the dp2px of 110.
                                            pos.leftMargin = rect.right-rect.width() - DensityUtil.dp2px(context.getResources(), 110);
                                            // rect.top minus dp2px(24) places the tip above the
                                            // share icon; e.g. rect.top 300 with dp2px(24)
                                            // returning 72 gives 228.
                                            pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 24);
                                        }
                                    }, new CircleLightShape(0, 0, 6))
                                    .addHighLight(R.id.bg_lay, R.layout.bg_xiangqing, new HighLight.OnPosCallback() {
                                        @Override
                                        public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                            pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 75);
                                            pos.topMargin = rect.bottom + DensityUtil.dp2px(context.getResources(), 20);
                                        }
                                    }, new RectLightShape(0, 0, 15, 16, 16))
                                    .addHighLight(R.id.bg_lay, R.layout.bg_shanchu, new HighLight.OnPosCallback() {
                                        @Override
                                        public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                            // Subtracts 40 instead of 75 and leaves a gap of 6
                                            // below rect.bottom instead of 20, so this tip sits
                                            // closer to the target than the bg_xiangqing tip.
                                            pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 40);
                                            pos.topMargin = rect.bottom + DensityUtil.dp2px(context.getResources(), 6);
                                        }
                                    }, new RectLightShape(0, 0, 15, 16, 16))
                                    .addHighLight(R.id.bg_lay, R.layout.bg_quxiao, new HighLight.OnPosCallback() {
                                        @Override
                                        public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                            // Anchored to rect.right rather than the centre; e.g.
                                            // rect.right 1000 with dp2px(216) at 648 gives
                                            // pos.leftMargin 352, and the tip starts dp2px(26)
                                            // above rect.top.
                                            pos.leftMargin = rect.right - DensityUtil.dp2px(context.getResources(), 216);
                                            pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 26);
                                        }
                                    }, new RectLightShape(0, 0, 15, 16, 16))
                                    .addHighLight(R.id.up_down_ico, R.layout.bg_shanghua, new HighLight.OnPosCallback() {
                                        @Override
                                        public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                            // No dp offset is subtracted, so the tip's left edge
                                            // lies exactly on the icon's horizontal centre.
                                            pos.leftMargin = rect.right - rect.width() / 2 ;
                                            // rect.top + rect.height() equals rect.bottom, so this
                                            // is the bottom edge plus dp2px(6).
                                            pos.topMargin = rect.top + rect.height() + DensityUtil.dp2px(context.getResources(), 6);
                                        }
                                    }, new CircleLightShape(-12, -12, 6));
                            // show() is called from inside the layout callback once the five
                            // entries exist; the enclosing method itself never calls it.
                            highlight.show();
                        }
                    })
                    .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                        @Override
                        public void onClick() {
                            // Uses the same advance-on-click hook as showMainGuide.
                            highlight.next();
                        }
                    });
        } catch (Exception e) {
            // A fixed Chinese prefix marking a guide error is added to the message before logging.
            ToastLog.logDebug("message", "引导出错：" + e.getMessage());
        }
    }

    /**
     * Nothing here is wrapped in try/catch, so an exception during setup reaches the caller. The
     * two entries and show() run in the layout callback.
     */
    public void showUpDownGuide() {
        highlight.autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        highlight
                                .addHighLight(R.id.up_down_ico, R.layout.trav_xiala, new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                        // Uses the same formula and shape as the up_down_ico step
                                        // in showMainGuide; only the tip layout differs.
                                        pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 73);
                                        pos.topMargin = rect.bottom + DensityUtil.dp2px(context.getResources(), 20);
                                    }
                                }, new CircleLightShape(-12, -12, 6))
                                .addHighLight(R.id.plus_btn, R.layout.trav_tianjia, new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                        // Differs from showMainGuide's plus_btn step: the tip is
                                        // 96 instead of 270 left of rect.left, and its top is
                                        // measured from rect.bottom plus dp2px(10) rather than
                                        // from rect.top.
                                        pos.leftMargin = rect.left - DensityUtil.dp2px(context.getResources(), 96);
                                        pos.topMargin = rect.bottom+DensityUtil.dp2px(context.getResources(), 10);
                                    }
                                }, new CircleLightShape(-8, -8, 6));
                        // Shown only after both entries have been added in this callback.
                        highlight.show();
                    }
                })
                .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        highlight.next();
                    }
                });
    }

    public void showTravelDetailGuide() {
        // There is no try/catch here either. All three entries target trav_rcv with the same
        // RectLightShape(8, 8, 0, 16, 16) argument.
        highlight.autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        highlight
                                .addHighLight(R.id.trav_rcv, R.layout.trav_xiangqing, new HighLight.OnPosCallback() {
                                    @Override
                                    public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                        // Places the tip above the list, at the centre minus
                                        // dp2px(80) across and rect.top minus dp2px(40) up; e.g.
                                        // centre 540 with dp2px(80) at 240 gives 300.
                                        pos.leftMargin = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 80);
                                        pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 40);
                                    }
                                }, new RectLightShape(8, 8, 0, 16, 16))
                                .addHighLight(R.id.trav_rcv, R.layout.bg_shanchu, new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                // Uses the same formula and layout as the bg_shanchu step in
                                // showShareGuide, here measured against the list's rect.
                                pos.leftMargin = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 40);
                                pos.topMargin = rect.bottom + DensityUtil.dp2px(context.getResources(), 6);
                            }
                        }, new RectLightShape(8, 8, 0, 16, 16))
                                .addHighLight(R.id.trav_rcv, R.layout.trav_quxiao, new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float x, float y, RectF rect, HighLight.MarginInfo pos) {
                                // Uses the same right-edge anchor as showShareGuide's bg_quxiao
                                // step, with 230 and 32 instead of 216 and 26.
                                pos.leftMargin = rect.right - DensityUtil.dp2px(context.getResources(), 230);
                                pos.topMargin = rect.top - DensityUtil.dp2px(context.getResources(), 32);
                            }
                        }, new RectLightShape(8, 8, 0, 16, 16));
                        // As in the other deferred methods, show() runs only after the three
                        // entries exist.
                        highlight.show();
                    }
                })
                .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        highlight.next();
                    }
                });
    }
}
