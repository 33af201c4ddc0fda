/*
 * Slides a full-screen content child up or down over two menu children, driven by touches on a
 * separately registered view. onLayout captures children 0, 1 and 2 as bottom menu, top menu and
 * content. Touches on the view passed to setScrollEvent then reach onTouch, which picks one scroll
 * state per gesture and drags the content by changing its bottom or top margin. On release an
 * AsyncTask steps that margin to its open or closed limit. The shown flags, the scrolling flag and
 * the content layout params are shared between the touch code and those tasks.
 */
package com.albevia.view.custom;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class UpAndDownSlidinglayout extends RelativeLayout implements View.OnTouchListener {

    //准备开始滑动
    private static final int PREPARE_SCROLLING = 0;
    //向下滑动，拉出上拉菜单
    private static final int SHOW_UP_MENU = 1;
    //向上滑动，拉出下拉菜单
    private static final int REMOVE_UP_MENU = 2;
    //收起上拉菜单
    private static final int HIDE_UP_MENU = 3;
    //收起下拉菜单
    private static final int SHOW_DOWN_MENU = 4;



    //屏幕宽度
    private int screenWidth;
    //屏幕高度
    private int screenHeight;

    /**
     * Scaled touch slop in pixels. It is the least vertical drag that starts a scroll, the most
     * sideways drift allowed when opening a menu, and the bound for tap-to-close on release.
     */
    private int touchSlop;

    //按下时的x坐标
    private float downX;
    //按下时的y坐标
    private float downY;
    //移动中的x坐标
    private float moveX;
    //移动中的y坐标
    private float moveY;
    //抬起时的y坐标
    private float upY;

    //上拉菜单是否可见
    private boolean bottomMenuShown;

    //下拉菜单是否可见
    private boolean topMenuShown;

    //是否正在滑动
    private boolean scrolling;

    //当前滑动状态
    private int scrollState;

    //上拉菜单页面
    private View bottomMenuView;

    //下拉菜单页面
    private View topMenuView;

    //主内容页面
    private View contentView;

    //上拉菜单当前设置的布局参数
    private MarginLayoutParams bottomMenuParams;
    //下拉菜单当前设置的布局参数
    private MarginLayoutParams topMenuParams;

    //主内容当前设置的布局参数
    private RelativeLayout.LayoutParams contentParams;

    //跟踪滑动的速度追踪器
    private VelocityTracker velocityTracker;

    //要捕获的事件页面
    private View scrollEventView;


    /**
     * Screen size is read once here, and screenHeight later becomes the content height in
     * onLayout, so the content follows the display height rather than this layout's height.
     */
    public UpAndDownSlidinglayout(Context context, AttributeSet attrs){
        super(context,attrs);
        WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth=wm.getDefaultDisplay().getWidth();
        screenHeight=wm.getDefaultDisplay().getHeight();
        touchSlop= ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 设置捕获事件的页面
     *
     * @param scrollEvent
     *            产生滑动事件的页面
     */
    public void setScrollEvent(View scrollEvent) {
        // Touches are handled only for this view, not for the layout itself, so without this call
        // onTouch never runs. onTouch relies on the children and params captured in onLayout.
        scrollEventView=scrollEvent;
        scrollEventView.setOnTouchListener(this);
    }

    /**
     * Returns true for every event, so the registered view never handles its own touches. DOWN
     * records the start point, MOVE drags the content by the distance from that point, and UP or
     * CANCEL either finishes a scroll or, for an unscrolled UP with a menu shown, closes that
     * menu.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        //创建VelocityTracker对象，并将触摸界面的滑动事件加入容器
        createVelocityTracker(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX=event.getRawX();
                downY=event.getRawY();
                // With PREPARE_SCROLLING, a MOVE that never passes the slop matches none of the
                // margin cases in the MOVE switch, so nothing moves.
                scrollState=PREPARE_SCROLLING;
                Log.d("实验","按下 => xDown:"+downX+",yDown:"+downY);
                break;

            // CANCEL shares the release path, so an interrupted scroll still snaps open or closed;
            // only the tap-to-close branch below is limited to UP.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //抬起时y坐标
                upY=event.getRawY();
                //抬起时距离按下的距离
                int upDistanceY=(int) (upY-downY);
                Log.d("实验","抬起 => yUp:"+upY+",upDistanceY:"+upDistanceY);
                // scrolling is set in determineScrollState and cleared only when a scroll task
                // finishes, so here it marks a gesture that chose a state.
                if (scrolling){
                    switch (scrollState){
                        // Content was dragged down with no menu shown. It opens if the drag passed
                        // half the bottom menu height or was fast, otherwise it springs back; with
                        // a height of 400, a drag of 250 > 200 opens it.
                        case SHOW_UP_MENU:
                            if (shouldOpenBottomMenu()){
                                Log.d("实验","抬起 => scrollToUpMenu() 下拉");
                                openBottomMenu();
                            }
                            else{
                                Log.d("实验","抬起 => scrollToContentFromUpMenu() 回弹");
                                closeBottomMenu();
                            }
                            break;
                        // Dragging up with the bottom menu shown: enough upward travel or speed
                        // closes it, otherwise it reopens.
                        case HIDE_UP_MENU:
                            if (shouldCloseBottomMenu()){
                                closeBottomMenu();
                            }
                            else{
                                openBottomMenu();
                            }
                            break;
                        // Dragging down with the top menu shown: enough downward travel or speed
                        // closes it, otherwise it reopens.
                        case SHOW_DOWN_MENU:
                            if (shouldCloseTopMenu()){
                                closeTopMenu();
                            }else {
                                openTopMenu();
                            }
                            break;

                        // Dragging up with no menu shown reveals the top menu, or springs back if
                        // the drag was short and slow.
                        case REMOVE_UP_MENU:
                            if (shouldOpenTopMenu()){
                                openTopMenu();
                            }
                            else{
                                closeTopMenu();
                            }
                            break;
                    }
                }else if (event.getAction()==MotionEvent.ACTION_UP){
                    if (bottomMenuShown){
                        if (upDistanceY<touchSlop){
                            closeBottomMenu();
                        }
                    }else if (topMenuShown){
                        if (upDistanceY<touchSlop){
                            closeTopMenu();
                        }
                    }
                }
                //回收并释放VelocityTracker对象
                releaseVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                moveX=event.getRawX();
                moveY=event.getRawY();

                //移动时的x坐标距离按下时x坐标的距离
                int moveDistanceX=(int) (moveX-downX);

                //移动时的y坐标距离按下时y坐标的距离
                int moveDistanceY=(int)(moveY-downY);

                Log.d("实验","滑动 => moveDistanceX:"+moveDistanceX+",moveDistanceY:"+moveDistanceY);
                //判断当前需要滑动的菜单状态
                determineScrollState(moveDistanceX,moveDistanceY);

                // Margins are recomputed from the DOWN point on each event rather than added per
                // event, so the content tracks the finger; each case clamps to the menu height
                // before applying.
                switch (scrollState){
                    case HIDE_UP_MENU:
                        //收起上拉菜单
                        contentParams.bottomMargin=-bottomMenuParams.height-moveDistanceY;
                        clampBottomMargin();
                        contentView.setLayoutParams(contentParams);
                        //同时按滑动距离更新上边距
                        contentParams.topMargin=moveDistanceY;
                        clampTopMargin();
                        contentView.setLayoutParams(contentParams);
                        break;

                    case SHOW_DOWN_MENU:
                        //收起下拉菜单
                        contentParams.topMargin=-topMenuParams.height+moveDistanceY;
                        clampTopMargin();
                        contentView.setLayoutParams(contentParams);
                        break;

                    case SHOW_UP_MENU:
                        //拉出上拉菜单
                        contentParams.bottomMargin=-moveDistanceY;
                        clampBottomMargin();
                        contentView.setLayoutParams(contentParams);
                        break;

                        case REMOVE_UP_MENU:
                        //拉出下拉菜单
                        contentParams.topMargin=moveDistanceY;
                        clampTopMargin();
                        contentView.setLayoutParams(contentParams);
                        break;
                }

                break;
        }
        return true;
    }

    /**
     * The tracker is created lazily on the first event of a gesture and fed every event, including
     * UP, so it holds the release point when the velocity is read.
     */
    private void createVelocityTracker(MotionEvent event) {
        if (velocityTracker==null){
            velocityTracker=VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * The state changes only while scrolling is false, so the first qualifying MOVE fixes the
     * direction for the gesture. With a menu shown, only the vertical direction that closes it
     * counts and sideways drift is not checked; with no menu shown, sideways drift must stay under
     * touchSlop.
     */
    private void determineScrollState(int moveDistanceX,int moveDistanceY) {
        if (bottomMenuShown){
            //当上拉菜单显示时，若向上拉，就收起上拉菜单
            if (!scrolling && Math.abs(moveDistanceY)>=touchSlop && moveDistanceY<0){
                scrolling=true;
                scrollState=HIDE_UP_MENU;
                Log.d("实验","check HIDE_UP_MENU");

            }

        } else if (topMenuShown){
            //当下拉菜单显示时，向下滑动才收起下拉菜单
            if (!scrolling && Math.abs(moveDistanceY)>=touchSlop && moveDistanceY>0){
                scrolling=true;
                scrollState=SHOW_DOWN_MENU;
            }

        }else{
            //若向下滑动量达到最小滑动距离且x轴滑动距离小于它，则拉出上拉菜单
            if (!scrolling && Math.abs(moveDistanceY)>=touchSlop && moveDistanceY>0 && Math.abs(moveDistanceX)<touchSlop){
                scrolling=true;
                scrollState=SHOW_UP_MENU;
                Log.d("实验","check SHOW_UP_MENU");
                //修改主内容的布局，防止上拉菜单被顶掉
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentView.setLayoutParams(contentParams);
                bottomMenuView.setVisibility(VISIBLE);
                topMenuView.setVisibility(GONE);
            }
            //若向上滑动量达到最小滑动距离且x轴滑动距离小于它，则拉出下拉菜单
            else if (!scrolling && Math.abs(moveDistanceY)>=touchSlop && moveDistanceY<0 && Math.abs(moveDistanceX)<touchSlop){
                scrolling=true;
                scrollState=REMOVE_UP_MENU;
                // Mirror of the case above: the content is pinned to the top so the top margin
                // moves it, and only the top menu is visible.
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                contentView.setLayoutParams(contentParams);
                bottomMenuView.setVisibility(GONE);
                topMenuView.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Keeps bottomMargin within [-bottom menu height, 0], where 0 is closed and -height is fully
     * open.
     */
    private void clampBottomMargin() {
        if (contentParams.bottomMargin>0){
            //不能再下拉
            contentParams.bottomMargin=0;
        }else if (contentParams.bottomMargin<-bottomMenuParams.height){
            //不能再上拉
            contentParams.bottomMargin=-bottomMenuParams.height;
        }
    }

    /**
     * Applies the same limits to topMargin against the top menu height.
     */
    private void clampTopMargin() {
        if (contentParams.topMargin>0){
            //不能再下拉
            contentParams.topMargin=0;
        }else if (contentParams.topMargin<-topMenuParams.height){
            //不能再上拉
            contentParams.topMargin=-topMenuParams.height;
        }
    }

    /**
     * 判断是否应该打开上拉菜单
     */
    private boolean shouldOpenBottomMenu() {
        Log.d("实验","判断大于1/2或速度达到, yUp:"+upY+",yDown:"+downY);
        // With a height of 400, the menu opens after more than 200 px of downward travel, and
        // height/2 uses integer division. The velocity branch uses the absolute value, so any
        // vertical fling faster than 200 px/s also passes.
        return upY-downY>bottomMenuParams.height/2 || getScrollVelocity()>200;
    }

    /**
     * 判断是否应该打开下拉菜单
     */
    private boolean shouldOpenTopMenu() {
        // Needs upward travel, since downY - upY is positive when the finger rose.
        return downY-upY>topMenuParams.height/2 || getScrollVelocity()>200;
    }

    /**
     * 判断是否应该关闭上拉菜单
     */
    private boolean shouldCloseBottomMenu() {
        // Closing the bottom menu likewise needs upward travel past half its height, or a fling
        // faster than 200 px/s.
        return downY-upY>bottomMenuParams.height/2 || getScrollVelocity()>200;

    }

    /**
     * 判断是否应该关闭下拉菜单
     */
    private boolean shouldCloseTopMenu() {
        // Closing the top menu needs downward travel past half its height, or a fling faster than
        // 200 px/s.
        return upY-downY>topMenuParams.height/2 || getScrollVelocity()>200;
    }

    /**
     * 获取手指在预留界面滑动的速度
     */
    private int getScrollVelocity() {
        // Units are pixels per second. The value returned is the absolute vertical velocity.
        velocityTracker.computeCurrentVelocity(1000);
        // Truncated to whole pixels per second before taking the absolute value. This must run
        // before releaseVelocityTracker nulls the tracker.
        int velocity=(int) velocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

    /**
     * 让当前线程暂停指定的时间
     */
    private void sleepQuietly(long time) {
        try{
            // Runs on the AsyncTask worker thread between frames; an interrupt only cuts one pause
            // short, and the loop carries on.
            Thread.sleep(time);
        }catch (InterruptedException e){
            e.printStackTrace();
        }

    }

    /**
     * 重置事件监听的页面
     */
    private void resetScrollEventView() {
        // Called on each animation frame to clear the pressed look and focusability of the
        // listened view while the content moves.
        if (scrollEventView!=null){
            scrollEventView.setPressed(false);
            scrollEventView.setFocusable(false);
            scrollEventView.setFocusableInTouchMode(false);
        }
    }

    /**
     * 打开上拉菜单
     */
    public void openBottomMenu() {
        // A negative step moves the margin toward -height, the open limit; a positive step moves
        // it toward 0, the closed limit.
        new BottomMenuScrollTask().execute(-30);
    }

    /**
     * 关闭上拉菜单
     */
    public void closeBottomMenu() {
        new BottomMenuScrollTask().execute(30);
    }
    /**
     * 打开下拉菜单
     */
    public void openTopMenu() {
        new TopMenuScrollTask().execute(-30);
    }

    /**
     * 关闭下拉菜单
     */
    public void closeTopMenu() {
        new TopMenuScrollTask().execute(30);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are taken by index, so they must be added as bottom menu, top menu and content
        // in that order, each with margin layout params. They are re-read only when the bounds
        // change.
        if (changed) {
            // 获取上拉布局引用
            bottomMenuView = getChildAt(0);
            // 获取上拉布局当前的布局参数
            bottomMenuParams = (MarginLayoutParams) bottomMenuView.getLayoutParams();


            // 获取下拉布局引用
            topMenuView = getChildAt(1);
            // 获取下拉布局当前的参数
            topMenuParams = (MarginLayoutParams) topMenuView.getLayoutParams();

            // 获取主内容布局引用
            contentView = getChildAt(2);
            // 获取主内容当前的布局参数
            contentParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            // 设置主内容布局的高度为屏幕高度
            contentParams.height = screenHeight;
            // Content is sized to the display height read in the constructor, not to this layout's
            // height.
            contentView.setLayoutParams(contentParams);
        }
    }

    /**
     * 回收VelocityTracker对象
     */
    private void releaseVelocityTracker() {
        // Valid only after createVelocityTracker in the same gesture. recycle returns the tracker
        // to its pool, and nulling it makes the next event obtain another.
        velocityTracker.recycle();
        velocityTracker=null;
    }

    /**
     * Steps contentParams.bottomMargin to a limit. doInBackground computes each value on a worker
     * thread, publishProgress hands it to the UI thread, and onPostExecute applies the final
     * clamped value.
     */
    class BottomMenuScrollTask extends AsyncTask<Integer,Integer,Integer>{

        @Override
        protected Integer doInBackground(Integer... speed) {
            return animateBottomMargin(speed);
        }

        @Override
        protected void onPostExecute(Integer bottomMargin) {
            finishBottomMargin(bottomMargin);
        }
        @Override
        protected void onProgressUpdate(Integer... speed) {
            applyBottomMargin(speed);
        }

        protected Integer animateBottomMargin(Integer... speed){
            // 当前界面的下边距
            int bottomMargin = contentParams.bottomMargin;

            Log.d("实验","doInBackground, bottomMargin =>" + bottomMargin + ",-upMenuLayoutParams.height=>" + (-bottomMenuParams.height));

            // 根据传入的速度来滚动界面，当滚动到达上边界或下边界，跳出循环
            while (true) {
                // Closing from -400 with a step of 30 publishes -370, -340 and so on down to -10.
                // The next value, 20, passes 0, is clamped to 0 and left for onPostExecute, giving
                // 13 frames of about 15 ms each.
                bottomMargin = bottomMargin + speed[0];
                Log.d("实验", "doInBackground, 叠加bottomMargin =>" + bottomMargin);
                if (bottomMargin < -bottomMenuParams.height) {
                    bottomMargin = -bottomMenuParams.height;
                    break;
                }
                if (bottomMargin > 0) {
                    bottomMargin = 0;
                    break;
                }
                publishProgress(bottomMargin);
                // 为了要有滚动效果产生，每次循环使线程睡眠15毫秒，这样肉眼才能够看到滚动动画。
                sleepQuietly(15);
            }
            Log.d("实验", "doInBackground, speed[0] =>" + speed[0]);
            // The loop always ends at a limit, so the step sign decides the outcome: positive ends
            // at 0 (closed) and negative ends at -height (open). Clearing scrolling lets the next
            // gesture choose a state again.
            if (speed[0] > 0) {
                bottomMenuShown = false;
            } else {
                bottomMenuShown = true;
            }
            scrolling = false;
            return bottomMargin;
        }

        protected void applyBottomMargin(Integer... bottomMargin){
            contentParams.bottomMargin=bottomMargin[0];
            contentView.setLayoutParams(contentParams);
            resetScrollEventView();
        }

        protected void finishBottomMargin(Integer bottomMargin){
            Log.d("实验","onPostExecute, bottomMargin =>"+bottomMargin);
            contentParams.bottomMargin=bottomMargin;
            contentView.setLayoutParams(contentParams);
        }
    }

    /**
     * Uses the same stepping as BottomMenuScrollTask, applied to topMargin against the top menu
     * height and the topMenuShown flag.
     */
    class TopMenuScrollTask extends AsyncTask<Integer,Integer,Integer>{

        @Override
        protected Integer doInBackground(Integer... speed) {
            return animateTopMargin(speed);
        }
        @Override
        protected void onPostExecute(Integer topMargin) {
            finishTopMargin(topMargin);
        }

        @Override
        protected void onProgressUpdate(Integer... speed) {
            applyTopMargin(speed);
        }

        protected Integer animateTopMargin(Integer... speed){
            // 当前界面的上边距
            int topMargin = contentParams.topMargin;
            // 根据传入的速度来滚动界面，当滚动到达上边界或下边界，跳出循环
            while (true) {
                topMargin = topMargin + speed[0];
                if (topMargin < -topMenuParams.height) {
                    topMargin = -topMenuParams.height;
                    break;
                }
                if (topMargin > 0) {
                    topMargin = 0;
                    break;
                }
                publishProgress(topMargin);
                // 为了要有滚动效果产生，每次循环使线程睡眠15毫秒，这样肉眼才能够看到滚动动画。
                sleepQuietly(15);
            }
            if (speed[0] > 0) {
                topMenuShown = false;
            } else {
                topMenuShown = true;
            }
            scrolling = false;
            return topMargin;
        }
        protected void applyTopMargin(Integer... topMargin){
            contentParams.topMargin=topMargin[0];
            contentView.setLayoutParams(contentParams);
            resetScrollEventView();
        }

        protected void finishTopMargin(Integer topMargin){
            contentParams.topMargin=topMargin;
            contentView.setLayoutParams(contentParams);
        }
    }

}
