package com.albevia.util;

import android.content.Context;
import android.graphics.RectF;

import com.albevia.R;

import zhy.com.highlight.a_2;
import zhy.com.highlight.b.b_2;
import zhy.com.highlight.b.c;
import zhy.com.highlight.view.HightLightView;

/**
 * Wraps a single a_2 instance created per helper; every show method chains its entries onto that
 * same instance, and the callbacks reach it through the field.
 */
public class GuideHighlighter {
    private Context context;
    private a_2 highlight;
    public GuideHighlighter(Context context){
        this.context = context;
         // The context is kept for the helper's lifetime because every position callback reads
         // resources from it.
         highlight= new a_2(context);
    }
    public void showMainGuide() {
        // Any exception from building or running this sequence is only passed to
        // ToastLog.logDebug, which prints nothing unless debug is enabled.
        try {
            // Eight targets are added in this order on the shared instance, and f() runs only
            // after the whole chain is built.
            highlight
                            .a(R.id.date_lay, R.layout.top_qiehuan, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    // pos.b comes from the horizontal edges of rect and pos.a from
                                    // the vertical edges; e.g. rect.left 40 with dp2px(73)
                                    // returning 219 gives pos.b 259.
                                    pos.b = rect.left + DensityUtil.dp2px(context.getResources(), 73);
                                    pos.a = rect.bottom + DensityUtil.dp2px(context.getResources(), 6);
                                }
                            },new c(0,0,0,16,16))
                            .a(R.id.sm_lay, R.layout.sm_qiehuan, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    // rect.right - rect.width() / 2 is the horizontal centre of
                                    // rect; e.g. rect 300..500 gives 400, and with dp2px(75) at
                                    // 225, pos.b is 175.
                                    pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 75);
                                    pos.a = rect.bottom - DensityUtil.dp2px(context.getResources(), 16);
                                }
                            }, new c(0, 0, 15, 16, 16))
                            .a(R.id.up_down_ico, R.layout.sm_xiala, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 73);
                                    pos.a = rect.bottom + DensityUtil.dp2px(context.getResources(), 20);
                                }
                            }, new b_2(-12, -12, 6))
                            .a(R.id.plus_btn, R.layout.sm_tianjia, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    // This uses a large offset to the left of rect.left (270
                                    // before conversion), unlike the centre-based entries.
                                    pos.b = rect.left - DensityUtil.dp2px(context.getResources(), 270);
                                    pos.a = rect.top + DensityUtil.dp2px(context.getResources(), 20);
                                }
                            }, new b_2(-8, -8, 6))
                            .a(R.id.person_btn, R.layout.trav_guanxin, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 73);
                                    // Here pos.a is measured upward from rect.top, not from the
                                    // bottom.
                                    pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new b_2(-6, -6, 6))
                            .a(R.id.trav_btn, R.layout.sm_chailv, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    pos.b = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 73);
                                    pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new b_2(-6, -6, 6))
                            .a(R.id.housego_btn, R.layout.guide_btnhg, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    pos.b = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 53);
                                    pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new b_2(-6, -6, 6))
                            .a(R.id.more_btn, R.layout.trav_genduo, new a_2.d() {
                                @Override
                                public void a(float x, float y, RectF rect, a_2.c pos) {
                                    pos.b = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 33);
                                    pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 36);
                                }
                            }, new b_2(-6, -6, 6)).a(false)
                            .d()
                            .a(new zhy.com.highlight.a.a_2.a_3() {
                                @Override
                                public void a() {
                                    // This callback runs e() on the same shared instance.
                                    highlight.e();
                                }
                            })
                    .a(new zhy.com.highlight.a.a_2.e() {
                        @Override
                        public void a(HightLightView view) {
                        }
                    });
            // This is the only show method that calls f() directly; the others call it from inside
            // their b_2 callback.
            highlight.f();
        }catch(Exception e){
            ToastLog.logDebug("message", e.getMessage());
        }

    }

    public void showShareGuide() {
        try {
            // Entries are added inside the b_2 callback, not when this method runs. Failures at
            // call time are logged only when debug is enabled.
            highlight.a(false)
                    .d()
                    .a(new zhy.com.highlight.a.a_2.b_2() {
                        @Override
                        public void a() {
                            highlight
                                    .a(R.id.bg_share_im, R.layout.bg_guide_share_lay, new a_2.d() {
                                        @Override
                                        public void a(float x, float y, RectF rect, a_2.c pos) {
                                            // rect.right - rect.width() equals rect.left, so pos.b
                                            // is rect.left minus the dp2px of 110.
                                            pos.b = rect.right-rect.width() - DensityUtil.dp2px(context.getResources(), 110);
                                            pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 24);
                                        }
                                    }, new b_2(0, 0, 6))
                                    .a(R.id.bg_lay, R.layout.bg_xiangqing, new a_2.d() {
                                        @Override
                                        public void a(float x, float y, RectF rect, a_2.c pos) {
                                            pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 75);
                                            pos.a = rect.bottom + DensityUtil.dp2px(context.getResources(), 20);
                                        }
                                    }, new c(0, 0, 15, 16, 16))
                                    .a(R.id.bg_lay, R.layout.bg_shanchu, new a_2.d() {
                                        @Override
                                        public void a(float x, float y, RectF rect, a_2.c pos) {
                                            pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 40);
                                            pos.a = rect.bottom + DensityUtil.dp2px(context.getResources(), 6);
                                        }
                                    }, new c(0, 0, 15, 16, 16))
                                    .a(R.id.bg_lay, R.layout.bg_quxiao, new a_2.d() {
                                        @Override
                                        public void a(float x, float y, RectF rect, a_2.c pos) {
                                            // This offset is measured from rect.right alone, not
                                            // from the centre.
                                            pos.b = rect.right - DensityUtil.dp2px(context.getResources(), 216);
                                            pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 26);
                                        }
                                    }, new c(0, 0, 15, 16, 16))
                                    .a(R.id.up_down_ico, R.layout.bg_shanghua, new a_2.d() {
                                        @Override
                                        public void a(float x, float y, RectF rect, a_2.c pos) {
                                            pos.b = rect.right - rect.width() / 2 ;
                                            // rect.top + rect.height() equals rect.bottom, so this
                                            // is 6 (dp2px) below the bottom edge.
                                            pos.a = rect.top + rect.height() + DensityUtil.dp2px(context.getResources(), 6);
                                        }
                                    }, new b_2(-12, -12, 6));
                            highlight.f();
                        }
                    })
                    .a(new zhy.com.highlight.a.a_2.a_3() {
                        @Override
                        public void a() {
                            highlight.e();
                        }
                    });
        } catch (Exception e) {
            ToastLog.logDebug("message", "引导出错：" + e.getMessage());
        }
    }

    public void showUpDownGuide() {
        // Unlike showMainGuide and showShareGuide, there is no try/catch here, so exceptions reach
        // the caller.
        highlight.a(false)
                .d()
                .a(new zhy.com.highlight.a.a_2.b_2() {
                    @Override
                    public void a() {
                        highlight
                                .a(R.id.up_down_ico, R.layout.trav_xiala, new a_2.d() {
                                    @Override
                                    public void a(float x, float y, RectF rect, a_2.c pos) {
                                        pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 73);
                                        pos.a = rect.bottom + DensityUtil.dp2px(context.getResources(), 20);
                                    }
                                }, new b_2(-12, -12, 6))
                                .a(R.id.plus_btn, R.layout.trav_tianjia, new a_2.d() {
                                    @Override
                                    public void a(float x, float y, RectF rect, a_2.c pos) {
                                        pos.b = rect.left - DensityUtil.dp2px(context.getResources(), 96);
                                        pos.a = rect.bottom+DensityUtil.dp2px(context.getResources(), 10);
                                    }
                                }, new b_2(-8, -8, 6));
                        highlight.f();
                    }
                })
                .a(new zhy.com.highlight.a.a_2.a_3() {
                    @Override
                    public void a() {
                        highlight.e();
                    }
                });
    }

    public void showTravelDetailGuide() {
        // There is no try/catch here either. All three entries target trav_rcv with the same c(8,
        // 8, 0, 16, 16) argument.
        highlight.a(false)
                .d()
                .a(new zhy.com.highlight.a.a_2.b_2() {
                    @Override
                    public void a() {
                        highlight
                                .a(R.id.trav_rcv, R.layout.trav_xiangqing, new a_2.d() {
                                    @Override
                                    public void a(float x, float y, RectF rect, a_2.c pos) {
                                        pos.b = rect.right-rect.width()/2 - DensityUtil.dp2px(context.getResources(), 80);
                                        pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 40);
                                    }
                                }, new c(8, 8, 0, 16, 16))
                                .a(R.id.trav_rcv, R.layout.bg_shanchu, new a_2.d() {
                            @Override
                            public void a(float x, float y, RectF rect, a_2.c pos) {
                                pos.b = rect.right - rect.width() / 2 - DensityUtil.dp2px(context.getResources(), 40);
                                pos.a = rect.bottom + DensityUtil.dp2px(context.getResources(), 6);
                            }
                        }, new c(8, 8, 0, 16, 16))
                                .a(R.id.trav_rcv, R.layout.trav_quxiao, new a_2.d() {
                            @Override
                            public void a(float x, float y, RectF rect, a_2.c pos) {
                                // This offset is measured from rect.right alone; 230 is converted
                                // through dp2px.
                                pos.b = rect.right - DensityUtil.dp2px(context.getResources(), 230);
                                pos.a = rect.top - DensityUtil.dp2px(context.getResources(), 32);
                            }
                        }, new c(8, 8, 0, 16, 16));
                        highlight.f();
                    }
                })
                .a(new zhy.com.highlight.a.a_2.a_3() {
                    @Override
                    public void a() {
                        highlight.e();
                    }
                });
    }
}
