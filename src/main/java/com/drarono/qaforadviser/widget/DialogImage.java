/*
 * Image preview dialog built through Builder. create inflates the image layout at the given
 * screenWidth and loads url into a PhotoView through the application's image loader. Any tap on
 * the photo or on the view around it closes the dialog. The plain constructors only pass a theme,
 * and the Builder is what sets the content.
 */
package com.drarono.qaforadviser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DialogImage extends Dialog {

    public DialogImage(Context context) {
        super(context);
    }

    public DialogImage(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private PhotoView imageView;
        private String url;
        /**
         * Width in pixels given to the content layout; the height wraps the image.
         */
        private int screenWidth;

        public Builder(Context context, int screenWidth) {
            this.context = context;
            this.screenWidth = screenWidth;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DialogImage create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Final so that the tap listeners below can dismiss this same instance.
            final DialogImage dialog = new DialogImage(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_common_image, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            imageView= (PhotoView) layout.findViewById(R.id.dialog_iv_img);
            ApplicationQaForAdviser.getInstance().getImageLoader().displayImage(url,imageView);
            // PhotoView reports taps on the image and taps on the rest of the view separately, so
            // both listeners are set to close the dialog.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {

                    dialog.dismiss();
                }
            });
            imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}
