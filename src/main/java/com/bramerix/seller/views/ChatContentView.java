/*
 * Shows one chat message's content, by type, inside a frame. setMessage gets the type from
 * AVIMMessageTypeHelper and fills the matching one of four public layouts, which the caller
 * assigns before the first call. position picks the side styling and viewState the audio state;
 * both are read during setMessage, so their setters must run before it. The audio bubble's width
 * grows with duration and is capped using the width recorded in onSizeChanged. Images load through
 * Picasso from a local file when one exists at the message's path, otherwise from the resolved
 * URL.
 */
package com.bramerix.seller.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.bramerix.seller.im.AVIMLinkMessage;
import com.bramerix.seller.im.AVIMMessageTypeHelper;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.Config;
import com.bramerix.service.utils.MeasureUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Map;

import uk.co.senab.photoview.R;

public class ChatContentView extends FrameLayout {

    /**
     * These start null. setMessage dereferences the one matching the message type, so each layout
     * in use must be assigned first and must contain the child ids looked up below.
     */
    public View imageLayout, textLayout, audioLayout, linkLayout;

    public String previewImagePath;

    /**
     * 0 and 1 pick the two side stylings in setMessage; any other value leaves colors and audio
     * icons unchanged.
     */
    public int position = -1;

    public int type = -1;

    /**
     * Used only for audio: 1 shows the progress view, 2 plays the animation, and any other value
     * shows the static icon.
     */
    public int viewState = 0;

    private int width;

    public OnItemClickListener onItemClickListener;

    public ChatContentView(Context context) {
        this(context, null);
    }

    public ChatContentView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Defaults to position 0 styling. type 101 is only stored; setMessage takes the type from
        // the message itself.
        setPosition(0);
        setType(101);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for the audio width cap. It is 0 until the first size change, so the cap is
        // skipped before layout.
        this.width = w;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setMessage(AVIMTypedMessage message) {
        // A null message changes nothing. Only the matching layout is made visible; the others
        // keep whatever visibility they had.
        if (message != null) {
            int type = AVIMMessageTypeHelper.getMessageType(message);
            switch (type) {
                // text message
                case -1:
                    TextView textView = (TextView) textLayout;
                    if (textView.getVisibility() != View.VISIBLE) {
                        textView.setVisibility(View.VISIBLE);
                    }

                    textView.setText(((AVIMTextMessage) message).getText());
                    break;
                // audio message
                case -3:
                    View audioView = audioLayout;
                    if (audioView.getVisibility() != View.VISIBLE) {
                        audioView.setVisibility(VISIBLE);
                    }

                    // Cast to int, so any fractional part of the duration is cut.
                    int duration = (int) ((AVIMAudioMessage) message).getDuration();

                    TextView textDuration = (TextView) audioView.findViewById(R.id.textDuration);
                    // 60dp for the first second plus 5dp for each further one: 5 seconds gives
                    // 80dp, and 0 gives 55dp.
                    int length = MeasureUtils.dpToPx(getContext(), 60) + (duration - 1) * MeasureUtils.dpToPx(getContext(), 5);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audioView.getLayoutParams();
                    int maxWidth = width - MeasureUtils.dpToPx(getContext(), 60);

                    // Capped at the view width minus 60dp once the width is known. At 1 px per dp
                    // and 300 px wide the cap is 240, so a 50-second clip (305) is drawn 240 wide.
                    layoutParams.width = (maxWidth <= 0 || length <= maxWidth) ? length : maxWidth;

                    audioView.setLayoutParams(layoutParams);
                    final ImageView imageView = (ImageView) audioLayout.findViewById(R.id.img);
                    View progressView = audioLayout.findViewById(R.id.pb_sending);

                    // Position 0 uses the receive drawables and dark text; position 1 uses the
                    // send drawables and white text.
                    if (position == 0) {
                        if (viewState == 1) {
                            progressView.setVisibility(View.VISIBLE);
                            textDuration.setVisibility(View.GONE);
                            imageView.setVisibility(GONE);

                            // Stops any animation left attached from the play state before the
                            // progress view is shown.
                            if (imageView.getDrawable() != null) {
                                Drawable drawable = imageView.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                    animationDrawable.stop();
                                }

                            }
                        } else if (viewState == 2) {
                            progressView.setVisibility(View.GONE);
                            textDuration.setVisibility(View.VISIBLE);
                            imageView.setVisibility(VISIBLE);
                            textDuration.setTextColor(Color.parseColor("#333333"));

                            // A drawable is fetched from the resources, set and started on every
                            // setMessage in state 2, so playback restarts each time.
                            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_play_anim_receive);
                            imageView.setImageDrawable(animationDrawable);
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        } else {
                            progressView.setVisibility(View.GONE);
                            textDuration.setVisibility(View.VISIBLE);
                            imageView.setVisibility(VISIBLE);
                            imageView.setImageResource(R.drawable.voice_receive_static);

                            if (imageView.getDrawable() != null) {
                                Drawable drawable = imageView.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                    animationDrawable.stop();
                                }
                            }
                            textDuration.setTextColor(Color.parseColor("#333333"));
                        }
                    } else if (position == 1) {
                        if (viewState == 1) {
                            progressView.setVisibility(View.VISIBLE);
                            textDuration.setVisibility(View.GONE);
                            imageView.setVisibility(GONE);

                            if (imageView.getDrawable() != null) {
                                Drawable drawable = imageView.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                    animationDrawable.stop();
                                }
                            }
                        } else if (viewState == 2) {
                            progressView.setVisibility(View.GONE);
                            textDuration.setVisibility(View.VISIBLE);
                            imageView.setVisibility(VISIBLE);
                            textDuration.setTextColor(Color.WHITE);

                            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.voice_play_anim_send);
                            imageView.setImageDrawable(animationDrawable);
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        } else {
                            progressView.setVisibility(View.GONE);
                            textDuration.setVisibility(View.VISIBLE);
                            imageView.setVisibility(VISIBLE);
                            textDuration.setTextColor(Color.WHITE);

                            // Any running animation is stopped before the static icon replaces it.
                            if (imageView.getDrawable() != null) {
                                Drawable drawable = imageView.getDrawable();
                                if (drawable instanceof AnimationDrawable) {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                                    animationDrawable.stop();
                                }
                            }

                            imageView.setImageResource(R.drawable.voice_send_static);
                        }
                    }

                    // Seconds followed by a double quote, so 5 shows as 5".
                    textDuration.setText(duration + "\"");

                    break;
                // link message
                case 1:
                    View linkView = linkLayout;
                    if (linkView.getVisibility() != VISIBLE) {
                        linkView.setVisibility(VISIBLE);
                    }

                    final AVIMLinkMessage linkMessage = (AVIMLinkMessage)message;

                    ImageView imgView = (ImageView) linkView.findViewById(R.id.image);
                    TextView titleTv = (TextView) linkView.findViewById(R.id.fdUserName);
                    TextView contentTv = (TextView) linkView.findViewById(R.id.fdUserEditText);

                    // Attributes are read as strings under imgUrl, title and content; a value of
                    // another type fails the cast.
                    Map<String, Object> dataMap = linkMessage.getAttrs();

                    if(dataMap != null) {
                        String imgUrl = (String) dataMap.get("imgUrl");
                        String title = (String) dataMap.get("title");
                        String content = (String) dataMap.get("content");

                        if(position == 0) {
                            titleTv.setTextColor(Color.parseColor("#333333"));
                            contentTv.setTextColor(Color.parseColor("#333333"));
                        } else if(position == 1) {
                            titleTv.setTextColor(Color.WHITE);
                            contentTv.setTextColor(Color.WHITE);
                        }

                        // Empty fields are skipped, so those views keep whatever they showed
                        // before.
                        if(!TextUtils.isEmpty(imgUrl)) {
                            Picasso.with(getContext())
                                    .load(imgUrl)
                                    .into(imgView, null);
                        }

                        if(!TextUtils.isEmpty(title)) {
                            titleTv.setText(title);
                        }

                        if(!TextUtils.isEmpty(content)) {
                            contentTv.setText(content);
                        }

                    }

                    break;
                // image message
                case -2:
                    View imgLayout = imageLayout;
                    if (imgLayout.getVisibility() != VISIBLE) {
                        imgLayout.setVisibility(VISIBLE);
                    }

                    final ImageView image = (ImageView) imgLayout.findViewById(R.id.image);
                    AVIMImageMessage imageMsg = (AVIMImageMessage) message;
                    if (imageMsg != null) {
                        String url = imageMsg.getFileUrl();

                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = null;
                            // A message sent from this device can carry a local file path here.
                            // When no such file exists, the value is treated as a server URL, and
                            // relative paths get the base host.
                            File file = new File(url);

                            if(file.exists()) {
                                uri = Uri.fromFile(file);
                            } else {
                                uri = Uri.parse(Utils.resolveUrl(url));
                            }

                            // Loaded as a 100dp square, center-cropped, with the configured
                            // placeholder and error images.
                            Picasso.with(getContext())
                                    .load(uri)
                                    .placeholder(Config.placeholderImage)
                                    .error(Config.fallbackImage)
                                    .resize(MeasureUtils.dpToPx(getContext(), 100), MeasureUtils.dpToPx(getContext(), 100))
                                    .centerCrop().into(image, null);
                        }
                    }

                    break;
                default:
                    break;
            }
        }

    }

    public void setPreviewImagePath(String previewImagePath) {
        this.previewImagePath = previewImagePath;
    }

    public void setViewState(int viewState) {
        this.viewState = viewState;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    /**
     * Forwards a click to the content view's listener. The listener is read at click time, so one
     * set later still receives the click; the stored position is not passed on.
     */
    public static class ForwardItemClickListener implements View.OnClickListener {
        final ChatContentView chatContentView;
        final int position;

        public ForwardItemClickListener(ChatContentView chatContentView, int position) {
            super();
            this.chatContentView = chatContentView;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(chatContentView.onItemClickListener != null) {
                chatContentView.onItemClickListener.onItemClick();
            }
        }
    }
}
