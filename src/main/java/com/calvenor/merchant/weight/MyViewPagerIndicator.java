/*
 * Drives a tab strip from a ViewPager. setViewPager adds two page listeners: one recolors the tabs
 * when a page is selected, the other moves the bar through updateIndicatorScroll and scrolls the
 * enclosing HorizontalScrollView. Both pass events on to the optional OnPageIndicatorListener. The
 * bar is a filled rectangle Path built in onSizeChanged and drawn in dispatchDraw at
 * indicatorStartX plus scrollOffset. Tab widths and bar positions use the display width, not this
 * view's width.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.dk.frame.utils.DensityUtils;

import java.util.List;

/**
 * A row of tabs, each one screen width divided by visibleTabCount, with a bar under the current
 * tab that follows the ViewPager scroll. visibleTabCount starts at 0 and must be set to a positive
 * value before tabs are created, sized or scrolled; tabs declared in the layout XML set it to their
 * number unless it is set.
 */
public class MyViewPagerIndicator extends LinearLayout {

    // 画笔
    private Paint paint;
    // 滑动块宽度
    private int indicatorWidth;
    // 滑动块开始位置
    private int indicatorStartX;
    // 滚动
    private float scrollOffset;
    // 路径
    private Path indicatorPath;
    // 默认显示多少个Tab
    private int visibleTabCount = 0;
    // 滑动块最大宽度：屏幕三分之一的六分之一
    private final int maxIndicatorWidth = (int) (getScreenWidth() / 3 * 0.1666666666666667f);
    // 滑动块高度
    private int indicatorHeight;
    // 字体大小
    private int tabTextSize;
    /**
     * Applied only to the tab at the selected index; every other TextView tab gets
     * normalTextColor.
     */
    private int selectedTextColor;
    private int normalTextColor;
    /**
     * Both margins are in dp and are converted to pixels in createTabView, so they apply only to
     * tabs built from titles, not to children declared in XML.
     */
    private int marginTop;
    private int marginBottom;
    // 保存所有字体
    private List<String> tabTitles;
    /**
     * Set by setViewPager; tab clicks call setCurrentItem on it, so it must be set before any tab
     * is tapped.
     */
    public ViewPager viewPager;
    /**
     * updateIndicatorScroll scrolls this once there are more tabs than visibleTabCount, so it must
     * be set before paging reaches that point.
     */
    public HorizontalScrollView horizontalScrollView;
    /**
     * May stay null; page events are then not passed on.
     */
    private OnPageIndicatorListener pageChangeListener;

    public MyViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MyViewPagerIndicator);
        // The bar defaults to opaque black. The bar height is given in dp (default 1) and
        // converted to pixels right away, while text size and margins stay in dp until a tab is
        // built.
        int paintColor = a.getInt(R.styleable.MyViewPagerIndicator_mvpi_barColor, 0xff000000);
        tabTextSize = a.getInt(R.styleable.MyViewPagerIndicator_mvpi_textSize, 12);
        indicatorHeight = DensityUtils.dip2px(context, a.getInt(R.styleable.MyViewPagerIndicator_mvpi_barHeight, 1));
        selectedTextColor = a.getInt(R.styleable.MyViewPagerIndicator_mvpi_selectedTextColor, 0xff000000);
        normalTextColor = a.getInt(R.styleable.MyViewPagerIndicator_mvpi_normalTextColor, 0x77000000);
        marginTop = a.getInt(R.styleable.MyViewPagerIndicator_mvpi_marginTop, 10);
        marginBottom = a.getInt(R.styleable.MyViewPagerIndicator_mvpi_marginBottom, 10);
        if (visibleTabCount < 0) {
            visibleTabCount = 0;
        }
        a.recycle();
        // 创建画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3.0F);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (indicatorPath != null) {
            // 路径偏移
            canvas.translate(indicatorStartX + scrollOffset, getHeight() + 1);
            canvas.drawPath(indicatorPath, paint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no count set yet, indicatorPath stays null and dispatchDraw draws no bar.
        if (visibleTabCount == 0){
            return;
        }
        // Example: w = 1080 and visibleTabCount = 4 give 1080 / 4 = 270, and one sixth of that is
        // 45. maxIndicatorWidth on a 1080 screen is 360 * 0.1667 = 60, so the bar is 45 wide, and
        // indicatorStartX = 270 / 2 - 45 / 2 = 135 - 22 = 113.
        indicatorWidth = (int) (w / visibleTabCount * 0.1666666666667f);
        indicatorWidth = Math.min(maxIndicatorWidth, indicatorWidth);
        // 初始化滑动块路径
        buildIndicatorPath();
        // indicatorStartX中心点
        indicatorStartX = getScreenWidth() / visibleTabCount / 2 - indicatorWidth / 2;
    }

    /**
     * Only affects tabs, sizes and scroll offsets computed after this call; existing tabs keep
     * their widths.
     */
    public void setVisibleTabCount(int count) {
        this.visibleTabCount = count;
    }

    /**
     * 设置tab item点击事件
     */
    public void setItemClickEvent() {
        // Child index i maps to page i, so the tab order must match the adapter's page order;
        // click listeners set earlier on these children are replaced.
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int position = i;
            View view = getChildAt(i);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * 设置Tab下方Item的名称
     */
    public void setTabItemTitles(List<String> datas) {
        // A null or empty list leaves the current tabs as they are; otherwise every existing child
        // is removed and rebuilt.
        if (datas != null && datas.size() > 0) {
            this.removeAllViews();
            this.tabTitles = datas;

            for (String title : tabTitles) {
                // 添加view
                addView(createTabView(title));
            }
            // 设置item的click事件
            setItemClickEvent();
        }

    }

    /**
     * Follows ViewPager.OnPageChangeListener with renamed methods; each call arrives after the
     * indicator has updated itself.
     */
    public interface OnPageIndicatorListener{
        void onPageScrollStateChanged2(int state);
        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);
        void onPageSelected2(int position);
    }


    public void setOnPageChangeListener(OnPageIndicatorListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 关联ViewPager
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        this.viewPager = viewPager;
        // Listeners are added rather than replaced, so calling setViewPager twice on the same
        // pager leaves both pairs active.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // 字体颜色高亮
                resetTabColors();
                // Resetting first means only the new page's tab keeps the selected color.
                highlightTab(position);

                if(pageChangeListener != null){
                    pageChangeListener.onPageSelected2(position);
                }

            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                updateIndicatorScroll(position, positionOffset);

                if(pageChangeListener != null){
                    pageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if(pageChangeListener != null){
                    pageChangeListener.onPageScrollStateChanged2(state);
                }
            }

            @Override
            public void onPageSelected(int position) {


            }
        });
        // highlightTab is called directly, so the starting tab is colored even if no selection
        // callback fires for it.
        this.viewPager.setCurrentItem(pos);
        highlightTab(pos);
    }

    public void setHorizontalScrollView(HorizontalScrollView scrollView){
        this.horizontalScrollView = scrollView;
    }



    /**
     * For an index out of range, getChildAt returns null, which fails the instanceof test, so
     * nothing changes; children that are not TextViews are never recolored.
     */
    protected void highlightTab(int index) {
        View view = getChildAt(index);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selectedTextColor);
        }

    }

    private void resetTabColors() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(normalTextColor);
            }
        }
    }

    /**
     * 创建tab上的item
     */
    private TextView createTabView(final String text) {
        TextView tab = new TextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Example: 1080 px screen and 4 visible tabs give 270 px per tab.
        lp.width = getScreenWidth() / visibleTabCount;
        lp.setMargins(0, DensityUtils.dip2px(getContext(),marginTop), 0,
                DensityUtils.dip2px(getContext(),marginBottom));

        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(normalTextColor);
        tab.setText(text);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
        tab.setLayoutParams(lp);
        return tab;
    }

    /**
     * 创建滑动块路径
     */
    private void buildIndicatorPath() {
        // Rectangle from (0,0) to (indicatorWidth, -indicatorHeight), drawn upward from the origin
        // that dispatchDraw places below the bottom edge.
        indicatorPath = new Path();
        indicatorPath.moveTo(0, 0);
        indicatorPath.lineTo(indicatorWidth, 0);
        indicatorPath.lineTo(indicatorWidth, -indicatorHeight);
        indicatorPath.lineTo(0, -indicatorHeight);
        indicatorPath.close();
    }

    /**
     * 滚动indicator
     */
    public void updateIndicatorScroll(int position, float positionOffset) {
        // Example: 4 visible tabs on a 1080 screen give 270 per tab, and position 1 at offset 0.5
        // puts the bar 270 * 1.5 = 405 px right of its start.
        scrollOffset = (getScreenWidth() / visibleTabCount)
                * (position + positionOffset);
        int tabWidth = getScreenWidth() / visibleTabCount;
        // At the second-to-last tab, whether set by setTabItemTitles or declared in XML, the
        // scroll view is left where it is.
        if (position != getChildCount() - 2) {
            // Example with 4 visible tabs out of 6, each 270 wide: position 2 at offset 0.5
            // scrolls to (2 - 2) * 270 + 135 = 135, and position 3 scrolls to 270 + 135 = 405.
            // Scrolling happens only while the offset is above 0 and there are more tabs than
            // visible slots.
            if (positionOffset > 0 && position >= (visibleTabCount - 2)
                    && getChildCount() > visibleTabCount) {
                if (visibleTabCount != 1) {
                    horizontalScrollView
                            .scrollTo(
                                    (position - (visibleTabCount - 2))
                                            * tabWidth
                                            + (int) (tabWidth * positionOffset),
                                    0);
                } else
                // 为visibleTabCount == 1的情况做的特殊判定
                {
                    // Scrolls by whole tabs plus the fraction; e.g. position 2, offset 0.25 and a
                    // 1080 tab give 2160 + 270 = 2430.
                    horizontalScrollView.scrollTo(position
                            * tabWidth + (int) (tabWidth * positionOffset), 0);
                }
            } else if (positionOffset > 0 && position >= (visibleTabCount - 1)
                    && getChildCount() > visibleTabCount) {
                if (visibleTabCount != 1) {
                    horizontalScrollView
                            .scrollTo(
                                    (position - (visibleTabCount - 1))
                                            * tabWidth
                                            + (int) (tabWidth * positionOffset),
                                    0);
                } else
                // 为visibleTabCount == 1的情况做的特殊判定
                {
                    horizontalScrollView.scrollTo(position
                            * tabWidth + (int) (tabWidth * positionOffset), 0);
                }

            }
        }
        // 重绘
        invalidate();
    }


    /**
     * 处理xml布局或者写死的情况下
     */
    @Override
    protected void onFinishInflate() {
        Log.e("TAG","onFinishInflate");
        super.onFinishInflate();
        // 获得viewgroup真实的子view个数
        final int cCount = getChildCount();
        if (cCount == 0)
            // 如果没有item 不需要处理
            return;
        // No count is set while inflating, so the tabs declared here share the screen
        if (visibleTabCount == 0)
            visibleTabCount = cCount;
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // Weight 0 with a fixed width keeps LinearLayout from stretching or shrinking the XML
            // tabs to fit this view.
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }
        // 设置item的click事件
        setItemClickEvent();

    }

    /**
     * 获取屏幕的宽度
     */

    public int getScreenWidth() {
        // Returns the default display's full pixel width; it is re-read on every size, tab and
        // scroll calculation.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();  //获取宽高
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels; //宽度
    }


}
