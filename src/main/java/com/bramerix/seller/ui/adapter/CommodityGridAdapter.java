/*
 * Binds a staggered-grid RecyclerView to a product list framed by header and footer views. Adapter
 * positions run headers first, then products, then footers; getItemViewType encodes which, with
 * each header and footer given its own type so onCreateViewHolder can return the exact stored
 * view, and those rows span the full width. Product cells size their image from the first image's
 * aspect ratio and half the screen width, load a thumbnail through Picasso and report clicks to
 * onItemClickListener.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.common.views.RectangleImageView;
import com.bramerix.seller.R;
import com.bramerix.seller.utils.HostManager;
import com.bramerix.seller.views.PicassoRoundTransform;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Image;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.SystemUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;


public class CommodityGridAdapter extends RecyclerView.Adapter{
    private List<View> headers = new ArrayList<View>();
    private List<View> footers = new ArrayList<View>();
    public List<Product> products = new ArrayList<>();
    private Context context;
    /**
     * Half the screen width in pixels, e.g. 1080 gives 540; used as the width of every image
     * request.
     */
    private final int imageSize;
    /**
     * When set, used as the Picasso request tag instead of the context.
     */
    public Object tag;

    public CommodityGridAdapter(Context context) {
        this.context = context;
        Point size = SystemUtils.getScreenSize(context);
        imageSize = size.x/2;
    }

    /**
     * Type 1 finds the cell's views; any other type keeps the header or footer view as is but
     * replaces its layout params with full-span ones.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RectangleImageView image;
        TextView title;
        TextView price;
        TextView priceUnit;
        public ViewHolder(View itemView, int type) {
            super(itemView);
            if(type == 1){
                image = (RectangleImageView) itemView.findViewById(R.id.imageView);
                title = (TextView) itemView.findViewById(R.id.product_title);
                price = (TextView) itemView.findViewById(R.id.product_price);
                priceUnit = (TextView) itemView.findViewById(R.id.price_unit);
            }else {
                // 将 ItemView 设置成占满整行
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Keeps the given list itself rather than a copy, so addProducts later appends to the caller's
     * list. Null is ignored.
     */
    public final void setProducts(List<Product> products) {
        if(products!=null) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    public final void addProducts(List<Product> products) {
        if(products!=null) {
            this.products.addAll(products);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns an index into products; add headers.size() for the adapter position.
     * TextUtils.equals also matches a null id with a product whose id is null.
     */
    public final int indexOfProduct(String id) {
        if(products!=null && products.size()>0){
            for(int i = 0;i<products.size();i++){
                if(TextUtils.equals(products.get(i).getId(),id)){
                    return i;
                }
            }
        }
        return -1;
    }

    public OnItemClickListener onItemClickListener;

    /**
     * Only header (0 and below) and footer (2 and above) rows are full span.
     */
    public final boolean isFullSpan(int position) {
        return getItemViewType(position) != 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: 2 headers, 5 products and 1 footer give a count of 8; position 0 is type 0,
        // position 1 is -1, positions 2 to 6 are 1, and position 7 is 2 + 7 - 7 = 2.
        if(position<headers.size()){
            return -position;
        } else if(position >= getItemCount() - footers.size()){
            return 2 + position - (getItemCount() - footers.size());
        }else{
            return 1;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder    holder = null;
        if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grid,parent,false);
            holder = new ViewHolder(view,viewType);
        }else if(viewType <= 0){
            // Each header and each footer has its own view type, which gives its index.
            holder = new ViewHolder(headers.get(-viewType),viewType);
        }else if(viewType >= 2){
            holder = new ViewHolder(footers.get(viewType - 2), viewType);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        if(!isFullSpan(position)){
            final Product product;
            if(getItemViewType(position) == 1){
                // Products start right after the headers.
                product = products.get(position-headers.size());
            }else {
                product = null;
            }
            // Only the row at adapter position 1 gets its product's model as the image tag.
            if(position ==1){
                viewHolder.image.setTag(product.getModel());
            }
            if(product!=null) {
                if (product.hasImages()) {
                    int width = imageSize;
                    int height = imageSize;
                    Image image = product.getImgs().get(0);
                    // The view ratio is clamped to 0.5 to 3.0, and the requested size uses the same
                    // clamped ratio. Example: with imageSize 540 and a 1000 x 4000 image, ratio 4.0 gives
                    // a view ratio of 3.0 and a request of 540 x 1620. A zero width keeps a square
                    // imageSize request.
                    if(image.width!=0){
                        float ratio = image.height/(image.width*1.0f);
                        if (ratio < 0.5f ){
                            viewHolder.image.setRadio(0.5f);
                        } else if (ratio > 3.0f ){
                            viewHolder.image.setRadio(3.0f);
                        } else{
                            viewHolder.image.setRadio(ratio);
                        }
                        width = imageSize;
                        height = (int) (Math.max(0.5f, Math.min(3.0f, ratio))*width);
                    }
                    // The thumbnail is asked for at size 600 and then resized to the cell size
                    // worked out above.
                    RequestCreator creator = Picasso.with(context)
                            .load(HostManager.getThumbnailUrl(image.value,600))
                            .placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(tag != null ? tag : context).resize(width,height);
                    PicassoRoundTransform transform = new PicassoRoundTransform(MeasureUtils.dpToPx(context,0),MeasureUtils.dpToPx(context,0));
                    // Both radii are 0 dp.
                    creator.transform(transform);
                    creator.centerCrop().into(viewHolder.image, null);
                } else {
                    viewHolder.image.setImageResource(Config.placeholderImage);
                }
                viewHolder.title.setText(product.getTitle());
                viewHolder.price.setText(product.getPriceString());
                if (!TextUtils.isEmpty(product.getPriceUnit())) {
                    viewHolder.priceUnit.setVisibility(View.VISIBLE);
                    viewHolder.priceUnit.setText(product.getPriceUnit());
                } else {
                    viewHolder.priceUnit.setVisibility(View.GONE);
                }
            }
            // The click reports the product bound in this call.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(product);
                    }
                }
            });
        }
    }


    @Override
    public final int getItemCount() {
        // Headers, products and footers together.
        return products.size() + headers.size() + footers.size();
    }

    public final void addHeader(View view) {
        // A new header gets the next index and so the next lower view type; the full refresh
        // rebinds every row.
        headers.add(view);
        notifyDataSetChanged();
    }

    public final void addFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public final void removeFooter(View view) {
        // Removes the first equal view; footers after it move to a lower index and view type.
        footers.remove(view);
        notifyDataSetChanged();
    }

    public static interface OnItemClickListener{
        void  onItemClick(Product product);
    }
}
