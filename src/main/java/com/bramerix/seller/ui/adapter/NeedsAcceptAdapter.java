/*
 * Fills list rows, one per buyer reply to a request, with an avatar, a company name with a level
 * tag, a formatted time, a grid of image thumbnails and labelled lines in a description view.
 * getView inflates each row once and binds it through the ViewHolder kept in the row's tag.
 * Tapping a thumbnail opens a full-screen image slider, and tapping the row opens an edit screen,
 * but only for the reply whose userId matches currentUserId; a thumbnail tap on another reply
 * shows a toast. The request's category, 1 or 0, decides both which edit screen opens and which
 * price lines appear, so setRequest must be called before any row is bound, since bind reads
 * request.category.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerix.common.utils.StringUtils;
import com.bramerix.seller.R;
import com.bramerix.seller.pojo.BuyerUser;
import com.bramerix.seller.pojo.RequestCloth;
import com.bramerix.seller.ui.AcceptCommodityDemandActivity;
import com.bramerix.seller.ui.AcceptNeedsActivity;
import com.bramerix.ui.activity.ImageSliderActivity;
import com.bramerix.seller.utils.ListUtils;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.DemandDescriptionView;
import com.bramerix.service.utils.MeasureUtils;
import com.bramerix.service.utils.ToastUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the buyer users who answered one RequestCloth. The static ViewHolder reads
 * currentUserId and request directly, so these two fields are shared by every instance of this
 * adapter, and the last one constructed or given setRequest sets them for all. The ViewHolder
 * takes its context from its row view.
 */
public class NeedsAcceptAdapter extends BaseAdapter {
    Context context;
    static String currentUserId;
    private LayoutInflater inflater;
    static RequestCloth request;
    /**
     * Starts as an empty list so getCount and findCurrentUser work before setUsers is ever called.
     */
    private ArrayList<BuyerUser> users = new ArrayList<>();

    public NeedsAcceptAdapter(Context context,String currentUserId) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentUserId = currentUserId;
    }

    /**
     * Scans the replies in order and returns the first whose userId equals currentUserId;
     * TextUtils.equals treats two nulls as equal. Returns null when the list is empty or nothing
     * matches.
     */
    public BuyerUser findCurrentUser(){
        if (!ListUtils.isEmpty(users)){
            for (BuyerUser user:users) {
                if (TextUtils.equals(currentUserId,user.userId)){
                    return user;
                }
            }
        }
        return null;
    }

    public void setRequest(RequestCloth request) {
        this.request = request;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the given list object itself is
     * kept, not copied, and the view is refreshed.
     */
    public void setUsers(ArrayList<BuyerUser> users) {
        if (users != null) {
            this.users = users;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends only when at least one given user is missing, and then appends all of them, so
     * already present users are added again. No notifyDataSetChanged is called here, so the list
     * shows the new rows only after some later notify.
     */
    public void addUsers(ArrayList<BuyerUser> users) {
        if (users != null && !this.users.containsAll(users)) {
            this.users.addAll(users);
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and gets a new ViewHolder; a recycled row already carries one in
        // its tag, set by the ViewHolder constructor.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_offer, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder != null) {
            holder.bind((BuyerUser) getItem(position));
        }
        return convertView;
    }

    static class ViewHolder {
        View itemLayout;
        ImageView avatar;
        TextView company;
        TextView time;
        GridLayout imagesLayout;
        DemandDescriptionView description;
        Context context;

        /**
         * Looks up the child views once per inflated row and stores itself as the row's tag, which
         * is how getView finds it again on recycled rows.
         */
        public ViewHolder(View view) {
            context = view.getContext();
            avatar = (ImageView) view.findViewById(R.id.shop_avatar);
            company = (TextView) view.findViewById(R.id.company);
            time = (TextView) view.findViewById(R.id.time);
            imagesLayout = (GridLayout) view.findViewById(R.id.images_layout);
            description = (DemandDescriptionView) view.findViewById(R.id.description_view);
            itemLayout = view.findViewById(R.id.item_layout);
            view.setTag(this);
        }

        /**
         * Splits both comma-separated strings and joins them, product images first, then colour
         * images, in their original order. For example "a,b" and "c" give [a, b, c]; an empty or
         * null string adds nothing.
         */
        private List<String> mergeUrls(String imgUrl, String colorUrl) {
            List<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(imgUrl)) {
                String[] imgUrls = imgUrl.split(",");
                for (int i = 0; i < imgUrls.length; i++) {
                    urls.add(imgUrls[i]);
                }
            }
            if (!TextUtils.isEmpty(colorUrl)) {
                String[] colorUrls = colorUrl.split(",");
                for (int i = 0; i < colorUrls.length; i++) {
                    urls.add(colorUrls[i]);
                }
            }
            return urls;
        }

        /**
         * The grid is cleared first because a recycled row still holds the previous reply's
         * thumbnails. Each listener captures its own index and the whole list, so the slider opens
         * at the tapped image.
         */
        private void showImages(GridLayout layout, final List<String> urls, final BuyerUser user) {
            layout.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                RoundedImageView view = createImageView(urls.get(i));
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked at tap time, so it compares against whatever currentUserId holds
                        // when the user taps, not when the row was bound.
                        if (isCurrentUser(user.userId)) {
                            Intent intent = new Intent(context, ImageSliderActivity.class);
                            intent.putExtra("image_position", position);
                            intent.putExtra("extra_show_preview", true);
                            intent.putExtra("extra_can_save",true);
                            // Wrapped in a new ArrayList because putStringArrayListExtra only
                            // accepts an ArrayList, while urls is typed as List.
                            intent.putStringArrayListExtra("image_array", new ArrayList<>(urls));
                            context.startActivity(intent);
                        }else {
                            ToastUtils.showMessage("\u60a8\u770b\u4e0d\u4e86\u522b\u4eba\u5bb6\u7684\u56fe\u54e6");
                        }

                    }
                });
                layout.addView(view);
            }
        }

        private boolean isCurrentUser(String userId){
            return TextUtils.equals(currentUserId,userId);
        }

        /**
         * Builds one 68dp square thumbnail with 5dp of right and bottom padding, which spaces
         * neighbouring cells apart. It shows the default image until Picasso loads a 300-size
         * resized URL, and keeps the default if the resized URL is empty or loading fails.
         */
        private RoundedImageView createImageView(String url) {
            RoundedImageView view = new RoundedImageView(context);
            view.setCornerRadiusDimen(R.dimen.corner_radius);
            view.setOval(false);
            view.setImageResource(R.drawable.default_image_small);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new AbsListView.LayoutParams(MeasureUtils.dpToPx(context, 68f), MeasureUtils.dpToPx(context, 68f)));
            int rightPadding = MeasureUtils.dpToPx(context, 5f);
            view.setPadding(0, 0, rightPadding, rightPadding);

            String thumUrl = Utils.getResizedUrl(url, 300);
            if (!TextUtils.isEmpty(thumUrl)) {
                Picasso.with(context).load(thumUrl).placeholder(R.drawable.default_image_small).error(R.drawable.default_image_small).into(view);
            } else {
                view.setImageResource(R.drawable.default_image_small);
            }
            return view;
        }

        /**
         * For a non-null user every view below is overwritten or reset, so a recycled row keeps
         * nothing from the reply it showed before.
         */
        void bind(final BuyerUser user) {
            if (user != null) {
                if (!TextUtils.isEmpty(user.user.shopUrl)) {
                    // Tagging the load with the context groups all of this context's avatar
                    // requests in Picasso, so they can be paused or cancelled together.
                    Picasso.with(context).load(Utils.getResizedUrl(user.user.shopUrl, 200)).placeholder(R.drawable.default_image_small).error(R.drawable.default_image_small).tag(context).into(avatar);
                } else {
                    avatar.setImageResource(R.drawable.ic_seller_default_avatar);
                }
                // The listener reads request when tapped, so it uses the request set at that
                // moment.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(currentUserId,user.userId)) {
                            // Category 1 opens AcceptNeedsActivity and category 0 opens
                            // AcceptCommodityDemandActivity, both in edit mode with the reply and
                            // the request passed as extras; any other category does nothing.
                            if (NeedsAcceptAdapter.request.category == 1) {
                                Intent intent = new Intent(context, AcceptNeedsActivity.class);
                                intent.putExtra("extra_type", "edit");
                                intent.putExtra("extra_original", user.toReply());
                                intent.putExtra("data", NeedsAcceptAdapter.request.toBuy());
                                context.startActivity(intent);
                            } else if (NeedsAcceptAdapter.request.category == 0) {
                                Intent intent = new Intent(context, AcceptCommodityDemandActivity.class);
                                intent.putExtra("extra_type", "edit");
                                intent.putExtra("extra_original", user.toReply());
                                intent.putExtra("data", NeedsAcceptAdapter.request.toBuy());
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                company.setText(user.user.company);
                if (user.user.level > 0) {
                    company.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tag_level, 0);
                } else {
                    company.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                time.setText(new TimeUtils().formatTime(user.createTimeString));
                List<String> urls = mergeUrls(user.imgUrl, user.colorUrl);
                // The grid is hidden when the reply has no images at all, so an empty row takes no
                // space.
                if (urls.size() == 0) {
                    imagesLayout.setVisibility(View.GONE);
                } else {
                    imagesLayout.setVisibility(View.VISIBLE);
                    showImages(imagesLayout, urls, user);
                }
                // Cleared first, otherwise lines from a recycled row's earlier reply would pile up
                // under the new ones.
                description.clearProperties();
                // ownStatus 0 and 1 each add a stock-source line with a different value; other
                // values add no line.
                if (user.ownStatus == 0) {
                    description.addProperty("\u8d27\u6e90: ", "\u73b0\u8d27");
                } else if (user.ownStatus == 1) {
                    description.addProperty("\u8d27\u6e90: ", "\u9884\u8ba2");
                }
                // Category 1 shows one price line: a positive price is formatted to two decimals
                // and joined with its unit, so 12.5 with unit "m" gives "12.50" and "m" through
                // concatNonEmpty; zero or a negative price shows a fixed text instead.
                if (request.category == 1) {
                    if (user.price > 0) {
                        try {
                            float price = user.price;
                            if (price > 0) {
                                description.addProperty("\u4ef7\u683c: ", StringUtils.concatNonEmpty(String.format("%.2f", price), user.priceUnit));
                            } else {
                                description.addProperty("\u4ef7\u683c: ", "\u4ef7\u683c\u9762\u8bae");
                            }
                        } catch (NumberFormatException e) {
                            description.addProperty("\u4ef7\u683c: ", "\u4ef7\u683c\u9762\u8bae");
                        }

                    } else {
                        description.addProperty("\u4ef7\u683c: ", "\u4ef7\u683c\u9762\u8bae");
                    }
                } else if (request.category == 0) {
                    if (isCurrentUser(user.userId)){
                        // Positive amounts are formatted to two decimals with their unit, as in
                        // category 1; zero or negative shows the same fixed text used for a
                        // missing price.
                        if (user.cutPrice > 0) {
                            description.addProperty("\u526a\u7248: ", StringUtils.concatNonEmpty(String.format("%.2f", user.cutPrice), user.cutPriceUnit));
                        } else {
                            description.addProperty("\u526a\u7248: ", "\u4ef7\u683c\u9762\u8bae");
                        }

                        if (user.price > 0){
                            try {
                                float price = user.price;
                                if (price>0) {
                                    description.addProperty("\u5927\u8d27: ", StringUtils.concatNonEmpty(String.format("%.2f", price), user.priceUnit));
                                }else {
                                    description.addProperty("\u5927\u8d27: ", "\u4ef7\u683c\u9762\u8bae");
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                description.addProperty("\u5927\u8d27: ", "\u4ef7\u683c\u9762\u8bae");
                            }

                        }else {
                            description.addProperty("\u5927\u8d27: ", "\u4ef7\u683c\u9762\u8bae");
                        }
                    }else {
                        description.addProperty("\u4ef7\u683c: ", "\u4fdd\u5bc6");
                    }
                }
                // The message line is added only when the reply has text.
                if (!TextUtils.isEmpty(user.content)) {
                    description.addProperty("\u7559\u8a00: ", user.content);
                }
            }
        }


    }
}
