/*
 * Lays out string labels as a single-choice grid of cells built by a SelectorFactory, with an
 * optional extra row below it. setSelectorFactory must be called before bindData, which copies the
 * labels and rebuilds the whole layout through buildLayout; setSelected only works after bindData.
 * Cells are separated by right and bottom margins, and this view's background color shows through
 * those gaps as lines. The selected cell is kept in mSelector and identified by the (label, index)
 * Pair in its tag. Clicks and setSelected both go through onClick, which calls the factory's
 * onDeselected for the old cell and onSelected for the new one.
 */
package com.qihoo.gamecenter.sdk.pay.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.utils.FileUtils;

import java.util.List;

/**
 * 选择器控件
 */
public final class PaySelectorGrid extends LinearLayout implements
        PayComponent, OnClickListener {

    /**
     * @FillType 填充横向和纵向
     */
    private static final int FILL_A = 0xff01;

    /**
     * @FillType 填充横向
     */
    private static final int FILL_X = 0xff02;

    /**
     * @FillType 填充竖向
     */
    private static final int FILL_Y = 0xff03;

    /**
     * 最大选择器控件列数
     */
    private static final int MAX_COLUMN_COUNT = 10;

    /**
     * 最小选择器控件列数
     */
    private static final int MIN_COLUMN_COUNT = 1;

    /**
     * 列数
     */
    private int mColumn = 4;

    /**
     * 选择器工厂
     */
    private SelectorFactory mFactory;

    /**
     * 存储子选择器的缓存
     */
    private SparseArray<View> mSelectorCache;

    /**
     * 分割符线选择框,是框还是线，如果为true表示是框，false表示是线
     */
    private boolean mSeparatorBorder = true;

    /**
     * 分割线的颜色
     */
    private int mSeparatorColor = 0xffcccccc;

    /**
     * 分割线的大小
     */
    private int mSeparatorSize = 1;

    /**
     * 上下默认的间距
     */
    private int mSelectPadding;

    /**
     * 绑定的标签
     */
    private String[] mLabels;

    /**
     * 单个选择器view
     */
    private View mSelector;

    /**
     * 所有选择器view
     */
    private View[] mSelectors;

    public PaySelectorGrid(Context context) {
        super(context, null);

        mSelectPadding = FileUtils.dpToPx(context, 9.0f);
        setOrientation(VERTICAL);
    }

    private void buildLayout(String[] selectables) {
        // In border mode, left and top padding draw the outer edge lines that the cells' right and
        // bottom margins leave out.
        if (mSeparatorBorder) {
            setPadding(mSeparatorSize, mSeparatorSize, 0, 0);
        }

        setBackgroundColor(mSeparatorColor);
        // Uses the width measured so far; before the first measure this is 0, and the cell widths
        // then come from their 1/mColumn weights.
        int itemWidth = getMeasuredWidth() / mColumn;

        LinearLayout mainVerticalLayout = generateLinearLayout(VERTICAL);

        // Ceiling division: for 6 labels and 4 columns, 6 % 4 = 2 is non-zero, so rowCount = 6 / 4
        // + 1 = 2, giving 8 cells of which the last 2 are placeholders.
        int rowCount = selectables.length % mColumn;
        rowCount = selectables.length / mColumn + (rowCount == 0 ? 0 : 1);

        // Must run before mSelectors is replaced, because it reads the old array to detach and
        // cache the previous cells.
        recycleSelectors();
        mSelectors = new View[selectables.length];

        LinearLayout rowHorizontalLayout = null;
        for (int i = 0; i < rowCount * mColumn; i++) {
            LayoutParams selectorLayoutParams = generateLinearLayoutParams(
                    1.0f / mColumn,
                    FILL_Y, mSeparatorSize);
            selectorLayoutParams.width = itemWidth;

            // Without a border the outer edge gets no line: the last column drops its right margin
            // and the last row its bottom margin. With 2 rows of 4, 8 - i <= 4 holds for i = 4 to
            // 7.
            if (!mSeparatorBorder) {
                if ((i + 1) % mColumn == 0) {
                    selectorLayoutParams.rightMargin = 0;
                }

                if ((rowCount * mColumn - i) <= mColumn) {
                    selectorLayoutParams.bottomMargin = 0;
                }
            }

            // new row
            if (i % mColumn == 0) {
                rowHorizontalLayout = generateLinearLayout(HORIZONTAL);
                mainVerticalLayout.addView(rowHorizontalLayout,
                        generateLinearLayoutParams(0, FILL_X));
            }

            View selectable = null;
            if (i < selectables.length) {
                // The factory gets the view that held index i in the previous build, or null, and
                // may reuse it; a null return aborts the build.
                selectable = mFactory.createSelectorView(
                        mSelectorCache.get(i), selectables[i], i);

                if (selectable == null) {
                    throw new IllegalArgumentException(
                            "@SelectorGridLayout: selector view can't be null, ISelectorFactory must return non-null view.");
                }

                // Only the height from any layout params the factory set is kept; width, weight
                // and margins come from the grid.
                ViewGroup.LayoutParams pLayoutParams = selectable.getLayoutParams();
                if (pLayoutParams != null) {
                    selectorLayoutParams.height = pLayoutParams.height;
                }
                // 标签文本的上下边距
                selectable.setPadding(0, mSelectPadding, 0, mSelectPadding);
                selectable.setLayoutParams(selectorLayoutParams);
                selectable.setOnClickListener(this);
                // The tag carries the label and index that onClick, clearSelected and the factory
                // callbacks rely on.
                selectable
                        .setTag(new Pair<String, Integer>(selectables[i], i));

                mSelectors[i] = selectable;
                rowHorizontalLayout.addView(selectable);
            } else {
                // Empty placeholder selector
                selectable = new TextView(getContext());
                ((TextView) selectable).setText("");
                ((TextView) selectable).setPadding(0, mSelectPadding, 0,
                        mSelectPadding);
                // Placeholders only fill out the last row; they get no click listener and are not
                // stored in mSelectors, so they can't be selected. A separator color of 0 makes
                // them transparent; any other color gives them a fixed light gray.
                if (mSeparatorColor == 0) {
                    selectable.setBackgroundColor(0x00000000);
                } else {
                    selectable.setBackgroundColor(Color.parseColor("#efefef"));
                }

                selectable.setLayoutParams(selectorLayoutParams);
                rowHorizontalLayout.addView(selectable);
            }
        }//end. for
        // Old children are removed only after the new grid is built; the grid goes at index 0 so
        // the special row can follow at index 1.
        this.removeAllViews();
        this.addView(mainVerticalLayout, 0, generateLinearLayoutParams(0, FILL_X));

        Pair<View, String> mSpecialItem = mFactory.getSpecialItem();
        if (null != mSpecialItem) {
            String label = mSpecialItem.second;
            View mSpecialView = mFactory.getSpecialView();

            // The special row is added only when both views exist and the label is non-blank and
            // not the literal text null or NULL.
            if (null != mSpecialView && null != mSpecialItem.first
                    && !TextUtils.isEmpty(label) && !TextUtils.isEmpty(label.trim())
                    && !"null".equals(label)
                    && !"NULL".equals(label)) {

                LinearLayout specialItemHorizontalLayout = generateLinearLayout(HORIZONTAL);
                this.addView(specialItemHorizontalLayout, 1, generateLinearLayoutParams(0, FILL_X));

                LayoutParams selectorLayoutParams = generateLinearLayoutParams(
                        1.0f / mColumn, FILL_Y, mSeparatorSize);
                selectorLayoutParams.width = itemWidth;
                mSpecialItem.first.setPadding(0, mSelectPadding, 0, mSelectPadding);
                // A view can have only one parent, so it is detached from any earlier build before
                // being added here.
                if (mSpecialItem.first.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mSpecialItem.first.getParent()).removeView(mSpecialItem.first);
                }
                specialItemHorizontalLayout.addView(mSpecialItem.first, selectorLayoutParams);

                selectorLayoutParams = generateLinearLayoutParams(
                        (mColumn - 1) * (1.0f) / (float) mColumn,
                        FILL_Y, mSeparatorSize);
                // The wide cell spans mColumn - 1 columns plus the separator gaps between them;
                // with 4 columns, itemWidth 100 and separator 1 this is 3 * 1 + 3 * 100 = 303.
                selectorLayoutParams.width = (mColumn - 1) * mSeparatorSize + (mColumn - 1) * itemWidth;
                if (mSpecialView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mSpecialView.getParent()).removeView(mSpecialView);
                }
                specialItemHorizontalLayout.addView(mSpecialView, selectorLayoutParams);
            }
        }
    }

    private LinearLayout generateLinearLayout(int orientation) {
        LinearLayout newLayout = new LinearLayout(getContext());
        newLayout.setOrientation(orientation);
        return newLayout;
    }

    private LinearLayout.LayoutParams generateLinearLayoutParams(float weight,
                                                                 int FillType) {
        return generateLinearLayoutParams(weight, FillType, 0);
    }

    /**
     * FILL_A fills width and height, FILL_X fills width only, FILL_Y fills height only, and any
     * other value wraps both. A negative weight is clamped to 0, and the margin goes on the right
     * and bottom only, where the separator lines appear.
     */
    private LinearLayout.LayoutParams generateLinearLayoutParams(float weight,
                                                                 int FillType, int margin) {

        LayoutParams layoutParams = null;
        switch (FillType) {
            case FILL_A:
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT);
                break;

            case FILL_X:
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
                break;

            case FILL_Y:
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.FILL_PARENT);
                break;

            default:
                layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        }

        layoutParams.weight = Math.max(0, weight);
        layoutParams.rightMargin = margin;
        layoutParams.bottomMargin = margin;
        return layoutParams;
    }

    /**
     * Resets the cache, deselects any current cell, then detaches each previous cell from its row
     * and stores it under its old index for createSelectorView to reuse.
     */
    private void recycleSelectors() {
        if (mSelectorCache == null) {
            mSelectorCache = new SparseArray<View>();
        } else {
            mSelectorCache.clear();
        }

        if (null != mSelectors && mSelectors.length > 0) {
            clearSelected();
            for (int i = 0; i < mSelectors.length; i++) {
                View conver = mSelectors[i];
                ViewParent parent = conver.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(conver);
                }

                mSelectorCache.append(i, conver);
            }
        }
    }

    public PaySelectorGrid bindData(String[] selectables) {
        if (null == mFactory) {
            throw new IllegalArgumentException(
                    "@SelectorGridLayout: your must give a selector factory.");
        }

        if (null == selectables || selectables.length <= 0) {
            throw new IllegalArgumentException(
                    "@SelectorGridLayout: selectable item's count must greater than zero(0).");
        }

        // The labels are copied, so later changes to the caller's array do not reach the grid.
        mLabels = new String[selectables.length];
        System.arraycopy(selectables, 0, mLabels, 0, selectables.length);
        buildLayout(mLabels);

        return this;
    }

    @Override
    @Deprecated
    public void initialize(int feature) {
        return;
    }

    /**
     * Calls onDeselected for the current cell, if any, and forgets it; no other cell becomes
     * selected.
     */
    @SuppressWarnings("unchecked")
    public void clearSelected() {
        if (null != mSelector) {
            Pair<String, Integer> indexer = (Pair<String, Integer>) mSelector
                    .getTag();
            mFactory.onDeselected(mSelector, indexer.first, indexer.second);
            mSelector = null;
        }
    }

    public boolean hadSelected() {
        return null != mSelector;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // The old cell is deselected even when v is the same view, so tapping the selected cell
        // again fires onDeselected and then onSelected.
        if (null != mSelector) {
            Pair<String, Integer> indexer = (Pair<String, Integer>) mSelector
                    .getTag();
            mFactory.onDeselected(mSelector, indexer.first, indexer.second);

            mSelector.setPadding(0, mSelectPadding, 0, mSelectPadding);
        }

        // v must be a cell from buildLayout, because its tag is cast to the (label, index) Pair
        // without a check.
        Pair<String, Integer> indexer2 = (Pair<String, Integer>) v.getTag();

        mSelector = v;
        mFactory.onSelected(v, indexer2.first, indexer2.second);

        // The padding is set after the factory callback, so any padding change made there is
        // overridden.
        v.setPadding(0, mSelectPadding, 0, mSelectPadding);
    }

    /**
     * Clamps to 1 to 10, so 0 becomes 1 and 12 becomes 10; the new count applies on the next
     * bindData.
     */
    public PaySelectorGrid setColumnCount(int column) {
        if (MIN_COLUMN_COUNT > column) {
            column = MIN_COLUMN_COUNT;
        } else if (MAX_COLUMN_COUNT < column) {
            column = MAX_COLUMN_COUNT;
        }

        mColumn = column;
        return this;
    }

    /**
     * The value is raised to at least 2 and passed through FileUtils.dpToPx; existing cells pick
     * it up on the next build or click.
     */
    public void setItemPadding(int pixels) {
        mSelectPadding = FileUtils.dpToPx(getContext(),
                (float) Math.max(pixels, 2));
    }

    /**
     * Out-of-range indexes are clamped: with 6 cells, -3 selects 0 and 10 selects 5. Going through
     * onClick fires the same factory callbacks as a tap.
     */
    public PaySelectorGrid setSelected(int index) {

        if (null == mSelectors) {
            throw new IllegalArgumentException(
                    "@SelectorGridLayout: bindData(...) wasn't called, please exeucte it be first!");
        }

        index = (index < 0) ? 0 : index;
        index = (index >= mSelectors.length) ? (mSelectors.length - 1) : index;

        this.onClick(mSelectors[index]);
        return this;
    }

    public PaySelectorGrid setSelectorFactory(SelectorFactory factory) {
        if (null == factory) {
            throw new IllegalArgumentException(
                    "@SelectorGridLayout: your must give a selector factory.");
        }

        mFactory = factory;
        return this;
    }

    public void setSeparatorBorderEnable(boolean enable) {
        mSeparatorBorder = enable;
    }

    /**
     * Applied to the background at once, while buildLayout reads it again for the background and
     * placeholder colors.
     */
    public void setSeparatorLineColor(int color) {
        mSeparatorColor = color;
        setBackgroundColor(mSeparatorColor);
    }

    /**
     * Values below 1 become 1; the size is used on the next build.
     */
    public void setSeparatorLineSize(int size) {
        mSeparatorSize = Math.max(1, size);
    }

    /**
     * A null or empty list is rejected here, before the array overload checks for a factory.
     */
    public PaySelectorGrid bindData(List<String> selectables) {
        if (null == selectables || selectables.isEmpty()) {
            throw new IllegalArgumentException("@SelectorGridLayout: selectable item's count must greater than zero(0).");
        }

        bindData(selectables.toArray(new String[selectables.size()]));
        return this;
    }

    /**
     * The grid ignores the boolean results of onSelected and onDeselected. getSpecialItem pairs a
     * view with its label, and getSpecialView supplies the wide cell placed beside it.
     */
    public interface SelectorFactory {
        boolean onDeselected(View selected, String title, int index);

        boolean onSelected(View selected, String title, int index);

        View createSelectorView(View cacheToUse, String title, int index);

        View getSpecialView();

        Pair<View, String> getSpecialItem();
    }

}
