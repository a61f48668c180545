/*
 * Shows one image from the path in the "image_path" extra in a touch-enabled image view, loaded
 * asynchronously by Universal Image Loader. The load events go to an ImageLoadListener that holds
 * this activity. The "type" extra decides whether the image or the loading bar is visible at
 * first. On destroy the activity empties its root layout and recycles the public bitmap if one was
 * set.
 */
package com.calsazo.education;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.education.studyking.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.widget.CSTouchImage;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CWSeeImageActivity extends BaseFragmentActivity {

	public Bitmap bitmap;
	CSTouchImage largeImageView;
	private int imageType;
	private RelativeLayout rootLayout;
	ProgressBar loadingBar;
	private ImageView closeButton;
	private String imagePath;

	private final String title = CWSeeImageActivity.class.getSimpleName();

	@Override
	public int titleRes() {
		return R.string.view_pic;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.see_photo);
		rootLayout = (RelativeLayout) findViewById(R.id.see_photo_layout);
		largeImageView = (CSTouchImage) findViewById(R.id.show_image_large);
		loadingBar = (ProgressBar) findViewById(R.id.lodingbar);
		closeButton  = (ImageView) findViewById(R.id.close_see_photo);

		imagePath = getIntent().getStringExtra("image_path");

		ImageLoader loader = ImageLoader.getInstance();
		// The load is asynchronous, so this returns before the image arrives and the visibility
		// below is set first.
		loader.displayImage(imagePath, largeImageView.imageView, EDUApplication.bannerCircleOptions, new ImageLoadListener(this));
		imageType = getIntent().getIntExtra("type", -1);
		// Type 0 shows the image and hides the progress bar. Type 1 with no path hides the image
		// and shows the progress bar. Any other case keeps the visibility from the layout.
		if (imageType == 0) {
			largeImageView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		} else if (imageType == 1) {
			if (imagePath == null || "".equals(imagePath)) {
				largeImageView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		rootLayout.removeAllViews();
		// The bitmap is recycled only if it is set and not already recycled, and the reference is
		// then dropped.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}

}
