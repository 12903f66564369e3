/*
 * Fills a given ViewGroup with one inflated row per ClothDetail, with one-pixel grey lines between
 * rows, and forwards row clicks to an optional listener. Each setData call rebuilds the children
 * from scratch in two passes. The first pass removes the old children and inflates the rows and
 * lines. The second pass binds each row's image, title, price and remark, mapping each child index
 * back to its list position.
 */
package com.bramerix.seller.ui.delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramerix.seller.R;
import com.bramerix.seller.pojo.ClothDetail;
import com.bramerix.seller.utils.Utils;

import java.util.ArrayList;

public class RequestTemplateDelegate
{

    private ViewGroup container;
    /**
     * Read when a row is clicked rather than when it is bound, so a listener set after setData
     * still takes effect; while it is null, clicks do nothing.
     */
    OnItemClickListener itemClickListener;

    public RequestTemplateDelegate(View requestContainer)
    {
        try
        {
            // A View that is not a ViewGroup is rejected here with a clearer message, so the later
            // methods can treat container as a ViewGroup.
            container = (ViewGroup) requestContainer;
        } catch (ClassCastException e)
        {
            throw new ClassCastException("The requestContainer must be an ViewGroup");
        }
    }

    private void bindItem(View view, ClothDetail detail)
    {
        ImageView imgView = (ImageView) view.findViewById(R.id.shop_item_image);
        ImageLoader.getInstance().displayImage(Utils.resolveUrl(detail.imgUrl), imgView);
        TextView tvTitle = (TextView) view.findViewById(R.id.shop_item_title);
        tvTitle.setText("货号：" + detail.title);
        TextView tvPrice = (TextView) view.findViewById(R.id.shop_item_price);
        // An empty price, or one containing 面议, shows the fixed 价格面议 label instead of a yen
        // amount.
        if (!TextUtils.isEmpty(detail.price) && !detail.price.contains("面议"))
        {
            tvPrice.setText("￥" + detail.price);
        } else
        {
            tvPrice.setText("价格面议");
        }
        TextView tvMark = (TextView) view.findViewById(R.id.tv_mark);
        tvMark.setText("留言：" + detail.mark);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public void setData(final ArrayList<ClothDetail> list)
    {
        if (container.getChildCount() > 0)
        {
            container.removeAllViews();
        }
        // Children end up as row, line, row, line, …, row; the last row gets no line, so n items
        // give 2n − 1 children.
        for (int i = 0; i < list.size(); i++)
        {
            ClothDetail detail = list.get(i);
            // add Item
            View.inflate(container.getContext(), R.layout.layout_requested_item, container);
            // add line
            if (i == list.size() - 1)
            {
                continue;
            } else
            {
                View line = new View(container.getContext());
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundColor(Color.parseColor("#CCCCD1"));
                container.addView(line);
            }
        }
        if (container.getChildCount() > 0)
        {
            for (int i = 0; i < container.getChildCount(); i++)
            {
                if (i % 2 == 0)
                {
                    // Rows sit at even indices, so halving the index gives the list position. With
                    // 3 items the 5 children hold rows at 0, 2 and 4, which map to positions 0, 1
                    // and 2. This mapping holds only while each inflate of the item layout adds
                    // exactly one child.
                    final int position = i / 2;
                    View child = container.getChildAt(i);
                    bindItem(child, list.get(position));
                    child.setOnClickListener(new View.OnClickListener()
                    {
                        @Override public void onClick(View view)
                        {
                            if (itemClickListener != null)
                            {
                                // Passes the same list object that was given to setData, together
                                // with the row's position in it.
                                itemClickListener.onItemClick(view, position, list);
                            }
                        }
                    });
                }
            }
        }
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position, ArrayList<ClothDetail> allData);
    }
}
