/*
 * Feeds a ListView with chat rows built from a list of ChatMessage objects, plus one optional link
 * row that is not stored in that list but is inserted at linkPosition while linkObject is set.
 * getCount, getItemViewType and getMessage all translate list positions around that extra row, and
 * getView relies on them to draw either a link card whose button posts a SendLinkEvent, or a chat
 * row with a time header, an avatar side and a bubble picked by message type. Clicks leave the
 * adapter only as EventBus events. The adapter also owns the audio player wrapper, whose callbacks
 * put the row at playingPosition back to state 0.
 */
package com.bramerix.seller.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.seller.R;
import com.bramerix.seller.jobs.events.ChatMessageClickEvent;
import com.bramerix.seller.jobs.events.SendLinkEvent;
import com.bramerix.seller.jobs.events.UserAvatarClickEvent;
import com.bramerix.seller.pojo.ChatMessage;
import com.bramerix.seller.pojo.LinkObject;
import com.bramerix.seller.utils.MediaPlayerWrapper;
import com.bramerix.seller.utils.SimpleMediaCallback;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.seller.views.ChatContentView;
import com.bramerix.service.Config;
import com.bramerix.service.pojo.Buy;
import com.bramerix.service.pojo.Cloth;
import com.bramerix.service.pojo.Product;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter{
    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    /**
     * Used for inflating, for Picasso loads and as the Picasso request tag of most loads in
     * getView.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds chat messages only; the link row never lives here. An index into this list equals the
     * list position only when linkObject is null or the index is below linkPosition.
     */
    public List<ChatMessage> messages = new LinkedList<>();
    /**
     * Created once in the constructor, which also installs the callback that clears the playing
     * row.
     */
    public MediaPlayerWrapper mediaPlayer;
    /**
     * Only meaningful while linkObject is non-null; -1 until setLinkObject is first called.
     */
    private int linkPosition = -1;
    LinkObject linkObject = null;
    /**
     * List position of the row whose audio is playing, -1 for none; each callback checks for -1
     * before resetting, and resetMessageState puts it back to -1.
     */
    public int playingPosition = -1;

    public ChatMessageAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mediaPlayer = new MediaPlayerWrapper(context);
        // Both overrides call the base callback first and then hand the playing row to
        // resetMessageState, which redraws it and clears playingPosition.
        mediaPlayer.callback = new SimpleMediaCallback(){
            @Override
            public final void onPlaybackCompleted() {
                super.onPlaybackCompleted();
                if(playingPosition !=-1){
                    resetMessageState(playingPosition);
                }
            }
            @Override
            public final void onProgress(int time) {
                super.onProgress(time);
                // Any progress report while a row is marked resets that row and sets
                // playingPosition to -1, so later reports do nothing until playingPosition is set
                // again.
                if(playingPosition != -1) {
                    resetMessageState(playingPosition);
                }
            }
        };
    }

    /**
     * Does nothing unless the wrapper reports PLAYING. The last position is reported in whole
     * seconds through onProgress before stop() is called, while getCurrentPosition still answers,
     * and that callback resets the playing row. State becomes STOPPED even when the player had
     * already stopped on its own.
     */
    public final void stopPlayback() {
        if(mediaPlayer.state == MediaPlayerWrapper.State.PLAYING){
            MediaPlayerWrapper wrapper = this.mediaPlayer;
            if (wrapper.mediaPlayer != null) {
                wrapper.release();
                if (wrapper.mediaPlayer.isPlaying()) {
                    // Handler.removeMessages(1) drops queued messages whose what is 1, so no
                    // queued tick is delivered after the final report below.
                    wrapper.progressHandler.removeMessages(1);
                    if (wrapper.callback != null) {
                        wrapper.callback.onProgress(wrapper.mediaPlayer.getCurrentPosition() / 1000);
                    }
                    wrapper.mediaPlayer.stop();
                }
                wrapper.state = MediaPlayerWrapper.State.STOPPED;
            }
        }
    }

    /**
     * Takes a list position; getMessage returns null for the link row, and then nothing changes,
     * not even playingPosition. The redraw lets getView pass state 0 to the content view through
     * setViewState.
     */
    public final void resetMessageState(int position) {
        ChatMessage message = getMessage(position);
        if(message != null) {
            message.state = 0;
            notifyDataSetChanged();
            playingPosition = -1;
        }
    }

    /**
     * Rows at and after position shift down by one. Example: 4 messages and position 2 give a
     * count of 5, rows 0 and 1 are messages 0 and 1, row 2 is the link, rows 3 and 4 are messages
     * 2 and 3. Passing a null object drops the row but keeps the old position.
     */
    public final void setLinkObject(LinkObject linkObject,int position) {
        this.linkObject = linkObject;
        linkPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Null is ignored. The message goes to the end of the list, so with a link row at linkPosition
     * it shows after that row whenever linkPosition is not beyond the old size.
     */
    public final void addMessage(ChatMessage chatMessage) {
        if(chatMessage!=null) {
            this.messages.add(chatMessage);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns an index into messages, not a list position: when a link row exists and the index is
     * at or past linkPosition, the list position is one higher. The first match wins on duplicate
     * ids; a null or empty id gives -1.
     */
    public final int indexOfMessage(String id) {
        if(!TextUtils.isEmpty(id)){
            for (int i =0;i< messages.size();i++){
                if(id.equals(messages.get(i).id)){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return linkObject != null && position == linkPosition ? 1 : 0;
    }

    @Override
    public int getCount() {
        // One extra row while a link object is set.
        return linkObject == null ? messages.size() : messages.size() + 1;
    }

    /**
     * Returns null only for the link row. Without a link, a position past the end is clamped to
     * the last index: 3 messages and position 5 read messages.get(2). With a link at 3, positions
     * 0 to 2 read directly, 3 gives null, and 4 reads messages.get(3).
     */
    public final ChatMessage getMessage(int position) {
        ChatMessage chatMessage;
        if(linkObject == null){
            position = position<getCount() ? position:getCount()-1;
            chatMessage = messages.get(position);
        }else {
            if(position < linkPosition){
                chatMessage = messages.get(position);
            }else if(position == linkPosition){
                chatMessage = null;
            }else {
                chatMessage = messages.get(position -1);
            }
        }
        return chatMessage;
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so an item's id changes when rows are inserted before it.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(getItemViewType(position) == 1){
            // The link card is inflated anew on every call and convertView is ignored, so link
            // views are never reused.
            convertView = this.inflater.inflate(R.layout.list_item_link,parent,false);
            if(linkObject!=null){
                ImageView image = (ImageView) convertView.findViewById(R.id.image);
                TextView title   = (TextView) convertView.findViewById(R.id.title);
                TextView price   = (TextView) convertView.findViewById(R.id.price);
                TextView action   = (TextView) convertView.findViewById(R.id.action);
                // Type 0 holds a Buy and type 1 a Cloth or Product told apart by runtime class;
                // any other combination leaves the card's texts and image as inflated. Each kind
                // sets its own label on the action button.
                if(linkObject.type == 0){
                    //buy
                    Buy buy = (Buy) linkObject.object;

                    Picasso.with(this.context)
                            .load(Utils.getResizedUrl(buy.getFirstImageUrl(),100))
                            .placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(this.context)
                            .into(image, null);
                    title.setText(buy.getTitle());
                    price.setText(buy.getNumDisplayString());
                    action.setText("发送采购链接");
                }else if(linkObject.type == 1){
                    if(linkObject.object instanceof Cloth){
                        //Cloth
                        Cloth cloth = (Cloth) linkObject.object;
                        // A cloth or product without images keeps the image the layout declares,
                        // since the view was just inflated.
                        if(cloth.hasImages()){
                            Picasso.with(this.context)
                                    .load(Utils.getResizedUrl(cloth.getFirstImage(),100))
                                    .placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(this.context)
                                    .into(image, null);
                        }
                        title.setText(cloth.getGoodsTitle());
                        price.setText(cloth.getGoodsPrice());
                        action.setText("发送面料链接");
                    }else if(linkObject.object instanceof Product){
                        // product
                        Product product = (Product) linkObject.object;
                        if(product.hasImages()){
                            Picasso.with(this.context)
                                    .load(Utils.getResizedUrl(product.getFirstImageUrl(),100))
                                    .placeholder(Config.placeholderImage).error(Config.placeholderImage).into(image, null);
                        }
                        title.setText(product.getTitle());
                        price.setText(product.getPriceString());
                        action.setText("发送花型链接");
                    }
                }
                // The listener reads the adapter's linkObject field when clicked, so it sends the
                // object current at that moment, with status 1.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //send link
                        SendLinkEvent event = new SendLinkEvent();
                        event.status = 1;
                        event.link = linkObject;
                        EventBus.getDefault().post(event);
                    }
                });
            }
        }else {
            ViewHolder holder;
            // New chat views get a ViewHolder that stores itself as the view's tag; recycled ones
            // read it back. With no holder, nothing is bound.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.list_item_chat, parent, false);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            if(holder!=null) {
                ChatMessage previousMessage = null;
                // The row above may be the link row, for which getMessage gives null, so the time
                // header shows again under a link card.
                if (position != 0) {
                    previousMessage = getMessage(position - 1);
                }
                final ChatMessage message = getMessage(position);
                if (message != null) {
                    final int realType;
                    // Message types 0 to 3 become 101 to 104, which the bubble switch below
                    // handles as text, image, audio and link bubbles. Any other type gives -1,
                    // which matches no case there, so no bubble is shown.
                    switch (message.type) {
                        case 0:
                            realType =  101;
                            break;
                        case 1:
                            realType =  102;
                            break;
                        case 2:
                            realType =  103;
                            break;
                        case 3:
                            realType =  104;
                            break;
                        default:
                            realType =  -1;
                            break;
                    }

                    // The time shows on the first row, under a row without a body, or when more
                    // than 900,000 ms (15 minutes) separate this message from the one above.
                    // Example: timestamps 1,000,000 and 1,900,001 differ by 900,001, so the time
                    // shows; 1,000,000 and 1,600,000 hide it. A message without a body never shows
                    // a time.
                    if (message.messageBody != null) {
                        long time = message.messageBody.getTimestamp();

                        // an image still being sent (or whose send failed) has no body yet: it
                        // counts as no row above
                        if (previousMessage != null && previousMessage.messageBody != null) {
                            long lastTimeMillis = previousMessage.messageBody.getTimestamp();
                            if (time - lastTimeMillis > 15 * 60 * 1000) {
                                holder.timeText.setVisibility(View.VISIBLE);
                                holder.timeText.setText(new TimeUtils().formatChatTime(time));
                            } else {
                                holder.timeText.setVisibility(View.GONE);
                            }
                        } else {
                            holder.timeText.setVisibility(View.VISIBLE);
                            holder.timeText.setText(new TimeUtils().formatChatTime(time));
                        }
                    } else {
                        holder.timeText.setVisibility(View.GONE);
                    }
                    // Own rows show myAvatar and give the content view position 1, which the
                    // bubble code aligns right; other rows use otherAvatar and position 0, aligned
                    // left. The unused avatar is INVISIBLE rather than GONE, so it keeps its
                    // space. Avatar clicks post 0 for own and 1 for other.
                    if (holder.isOwnMessage(message)) {
                        holder.myAvatar.setVisibility(View.VISIBLE);
                        holder.myAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new UserAvatarClickEvent(0));
                            }
                        });
                        Picasso.with(this.context)
                                .load(Utils.getResizedUrl(message.myAvatar, 200))
                                .placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(this.context).into(holder.myAvatar, null);
                        holder.otherAvatar.setVisibility(View.INVISIBLE);
                        holder.contentView.setPosition(1);
                    } else {
                        holder.myAvatar.setVisibility(View.INVISIBLE);
                        holder.otherAvatar.setVisibility(View.VISIBLE);
                        holder.otherAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new UserAvatarClickEvent(1));
                            }
                        });
                        Picasso.with(this.context)
                                .load(Utils.getResizedUrl(message.otherAvatar, 200))
                                .placeholder(Config.placeholderImage).error(Config.placeholderImage).tag(this.context).into(holder.otherAvatar, null);
                        holder.contentView.setPosition(0);
                    }
                    // State 1 sets the local preview file and state 0 clears it; any other state
                    // keeps whatever path the content view already holds.
                    holder.contentView.setViewState(message.state);
                    if (message.state == 1) {
                        holder.contentView.setPreviewImagePath(message.preViewFile);
                    } else if (message.state == 0) {
                        holder.contentView.setPreviewImagePath(null);
                    }
                    holder.contentView.setType(realType);

                    // show only the bubble that matches the message type, creating it on first use
                    final ChatContentView contentView = holder.contentView;
                    // The content view may be recycled from another message, so every bubble it
                    // has inflated so far is hidden first. Each bubble is inflated at most once
                    // per content view, then reused.
                    int type = contentView.type;
                    if (contentView.textLayout != null) {
                        contentView.textLayout.setVisibility(View.GONE);
                    }
                    if (contentView.imageLayout != null) {
                        contentView.imageLayout.setVisibility(View.GONE);
                    }
                    if (contentView.audioLayout != null) {
                        contentView.audioLayout.setVisibility(View.GONE);
                    }
                    if (contentView.linkLayout != null) {
                        contentView.linkLayout.setVisibility(View.GONE);
                    }
                    View typeView = null;
                    switch (type) {
                        case 101: {
                            if (contentView.textLayout == null) {
                                contentView.textLayout = LayoutInflater.from(contentView.getContext())
                                        .inflate(R.layout.chat_content_text, contentView, false);
                                contentView.addView(contentView.textLayout);
                            }
                            contentView.textLayout.setVisibility(View.VISIBLE);
                            // Own text bubbles align right with the send background and white
                            // text; others align left with the receive background and dark grey
                            // text. Horizontal padding of 14 and 21 dp swaps sides between the
                            // two, and the layout root must be a TextView for the cast.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (contentView.position == 1) {
                                params.gravity = Gravity.RIGHT;
                                contentView.textLayout.setBackgroundResource(R.drawable.chat_bubble_send);
                                contentView.textLayout.setPadding(MeasureUtils.dpToPx(contentView.getContext(), 14), 0,
                                        MeasureUtils.dpToPx(contentView.getContext(), 21), 0);
                                ((TextView) contentView.textLayout).setTextColor(Color.WHITE);
                            } else if (contentView.position == 0) {
                                params.gravity = Gravity.LEFT;
                                contentView.textLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
                                contentView.textLayout.setPadding(MeasureUtils.dpToPx(contentView.getContext(), 21), 0,
                                        MeasureUtils.dpToPx(contentView.getContext(), 14), 0);
                                ((TextView) contentView.textLayout).setTextColor(Color.parseColor("#333333"));
                            }
                            contentView.textLayout.setLayoutParams(params);
                            typeView = contentView.textLayout;
                            break;
                        }
                        case 102: {
                            if (contentView.imageLayout == null) {
                                contentView.imageLayout = LayoutInflater.from(contentView.getContext())
                                        .inflate(R.layout.chat_content_image, contentView, false);
                                contentView.addView(contentView.imageLayout);
                            }
                            contentView.imageLayout.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (contentView.position == 1) {
                                params.gravity = Gravity.RIGHT;
                                contentView.imageLayout.setBackgroundResource(R.drawable.chat_bubble_send);
                            } else if (contentView.position == 0) {
                                params.gravity = Gravity.LEFT;
                                contentView.imageLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
                            }
                            contentView.imageLayout.setLayoutParams(params);
                            // The preview comes from a local file when a path is set, decoded to
                            // 100 x 100 dp and center-cropped.
                            if (!TextUtils.isEmpty(contentView.previewImagePath)) {
                                ImageView previewImage = (ImageView) contentView.imageLayout.findViewById(R.id.image);
                                Picasso.with(contentView.getContext())
                                        .load(new File(contentView.previewImagePath))
                                        .placeholder(Config.placeholderImage).error(Config.placeholderImage)
                                        .resize(MeasureUtils.dpToPx(contentView.getContext(), 100),
                                                MeasureUtils.dpToPx(contentView.getContext(), 100))
                                        .centerCrop().into(previewImage, null);
                            }
                            View progressView = contentView.imageLayout.findViewById(R.id.upload_progress);
                            // viewState 0 hides the upload progress; any other value shows it.
                            if (contentView.viewState == 0) {
                                progressView.setVisibility(View.GONE);
                            } else {
                                progressView.setVisibility(View.VISIBLE);
                            }
                            typeView = contentView.imageLayout;
                            break;
                        }
                        case 103: {
                            if (contentView.audioLayout == null) {
                                contentView.audioLayout = LayoutInflater.from(contentView.getContext())
                                        .inflate(R.layout.chat_content_audio, contentView, false);
                                contentView.addView(contentView.audioLayout);
                            }
                            contentView.audioLayout.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (contentView.position == 1) {
                                params.gravity = Gravity.RIGHT;
                                contentView.audioLayout.setBackgroundResource(R.drawable.chat_bubble_send);
                                contentView.audioLayout.setLayoutParams(params);
                                // The audio layout's first child must carry FrameLayout params;
                                // its gravity follows the bubble side, so the content sits on the
                                // same edge as the bubble.
                                View child = ((ViewGroup) contentView.audioLayout).getChildAt(0);
                                FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                                childParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                                child.setLayoutParams(childParams);
                            } else if (contentView.position == 0) {
                                params.gravity = Gravity.LEFT;
                                contentView.audioLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
                                contentView.audioLayout.setLayoutParams(params);
                                View child = ((ViewGroup) contentView.audioLayout).getChildAt(0);
                                FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
                                childParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                                child.setLayoutParams(childParams);
                            }
                            typeView = contentView.audioLayout;
                            break;
                        }
                        case 104: {
                            if (contentView.linkLayout == null) {
                                contentView.linkLayout = LayoutInflater.from(contentView.getContext())
                                        .inflate(R.layout.chat_content_link, contentView, false);
                                contentView.addView(contentView.linkLayout);
                            }
                            contentView.linkLayout.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (contentView.position == 1) {
                                params.gravity = Gravity.RIGHT;
                                contentView.linkLayout.setBackgroundResource(R.drawable.chat_bubble_send);
                                // Padding is 10 dp except 15 on one horizontal side, mirrored
                                // between sent and received bubbles.
                                contentView.linkLayout.setPadding(MeasureUtils.dpToPx(contentView.getContext(), 10),
                                        MeasureUtils.dpToPx(contentView.getContext(), 10),
                                        MeasureUtils.dpToPx(contentView.getContext(), 15),
                                        MeasureUtils.dpToPx(contentView.getContext(), 10));
                            } else if (contentView.position == 0) {
                                params.gravity = Gravity.LEFT;
                                contentView.linkLayout.setBackgroundResource(R.drawable.chat_bubble_receive);
                                contentView.linkLayout.setPadding(MeasureUtils.dpToPx(contentView.getContext(), 15),
                                        MeasureUtils.dpToPx(contentView.getContext(), 10),
                                        MeasureUtils.dpToPx(contentView.getContext(), 10),
                                        MeasureUtils.dpToPx(contentView.getContext(), 10));
                            }
                            contentView.linkLayout.setLayoutParams(params);
                            typeView = contentView.linkLayout;
                            break;
                        }
                        default:
                            break;
                    }
                    // The bubble's click reads the content view's listener field only when the
                    // click happens, so it reaches whatever listener that field holds at that
                    // time.
                    if (typeView != null) {
                        typeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (contentView.onItemClickListener != null) {
                                    contentView.onItemClickListener.onItemClick();
                                }
                            }
                        });
                    }

                    // The event carries the list position, which counts the link row, so it can be
                    // one more than the message's index in messages.
                    holder.contentView.setMessage(message.messageBody);
                    holder.contentView.setOnItemClickListener(new ChatContentView.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            ChatMessageClickEvent event = new ChatMessageClickEvent();
                            event.message  = message;
                            event.position  = position;
                            EventBus.getDefault().post(event);
                        }
                    });
                }
            }
        }

        return convertView;
    }

    /**
     * Made once per inflated chat view; the constructor stores it as the view's tag for reuse.
     */
    class ViewHolder{
        TextView  timeText;
        ImageView myAvatar;
        ImageView otherAvatar;
        ChatContentView contentView;

        ViewHolder(View convertView){
            timeText       = (TextView)convertView.findViewById(R.id.time_text);
            myAvatar       = (ImageView)convertView.findViewById(R.id.img_avatar_my);
            otherAvatar    = (ImageView)convertView.findViewById(R.id.img_avatar_other);
            contentView    = (ChatContentView)convertView.findViewById(R.id.chat_content);
            convertView.setTag(this);
        }
        /**
         * A message without a body but with a preview file counts as own, and so does one whose
         * sender is empty. Otherwise underscores in the sender become hyphens before comparing
         * with myId: sender "ab_12" becomes "ab-12" and is own only when myId is "ab-12".
         */
        boolean isOwnMessage(ChatMessage message){
            boolean isFit = true;
            if(message.messageBody == null && !TextUtils.isEmpty(message.preViewFile)){
                isFit = true;
            }else if(TextUtils.isEmpty(message.messageBody.getFrom())){
                isFit = true;
            }else {
                String from = message.messageBody.getFrom().replace("_","-");
                isFit = TextUtils.equals(message.myId,from);
            }
            return isFit;
        }
    }
}
