/*
 * Shows one image, whose path or URI comes from the arg_image_path argument, scaled to the screen
 * and zoomable through PhotoViewAttacher. The view is inflated in onCreateView and wired in
 * onViewCreated. There Picasso loads the image asynchronously, and the attacher is refreshed when
 * loading ends.
 */
package me.nereo.multi_image_selector;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import me.nereo.multi_image_selector.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageFragment extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, since the fragment manager adds the returned
        // view to the container.
        View imageView = inflater.inflate(R.layout.mis_image_fragment, container, false);
        return imageView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo_view);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

        String path = null;
        if (getArguments() != null) {
            path = getArguments().getString("arg_image_path");
        }
        if (!TextUtils.isEmpty(path)) {
            Point size = ScreenUtils.getScreenSize(getActivity());
            int width = size.x;
            int height = size.y;

            Uri imgUri;
            File imgFile = new File(path);
            // A path naming an existing file becomes a file URI; anything else is parsed as a URI
            // string, such as a content or web address.
            if (imgFile.exists()) {
                imgUri = Uri.fromFile(imgFile);
            } else {
                imgUri = Uri.parse(path);
            }
            // resize with centerInside scales the image to fit within the screen size while
            // keeping its aspect ratio.
            Picasso.with(getActivity())
                    .load(imgUri)
                    .resize(width, height)
                    .centerInside()
                    .into(photoView, new Callback() {
                        // The attacher is updated on both outcomes, so its zoom bounds match
                        // whatever drawable the view now holds.
                        @Override
                        public void onSuccess() {
                            attacher.update();
                        }

                        @Override
                        public void onError() {
                            attacher.update();
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "path is null", Toast.LENGTH_SHORT).show();
        }
    }
}
