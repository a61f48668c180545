/*
 * Shows an image full screen, with the mode chosen by the "zhaopian" extra. With "1" it opens the
 * GIF at the file path given under AppConfig.KEY_IMAGE_PATH and shows two text buttons that both
 * close the screen. With "0" it downloads the bytes at "bitmap_url", decodes them into a bitmap,
 * and wires three buttons that rotate or mirror it through setupSpinButtons. The downloaded bytes
 * stay in imageData, which saveImageToAlbum writes to the camera folder, so saving needs a
 * finished download. In any mode, a tap on the image closes the screen.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.education.studyking.R;
import com.calsazo.education.util.AppConfig;
import com.calsazo.education.util.LogUtil;
import com.calsazo.education.util.StringUtils2;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ShowGifActivity extends Activity {

	RelativeLayout buttonLayout;
	RelativeLayout imageLayout;
	String mediaType;
	String imageUrl = "";
	public byte[] imageData;
	GifImageView gifView;
	String className = ShowGifActivity.class.getName();
	private TextView deleteText, cancelText, loadingText;
	int retryCount = 0, loadCount = 0;
	private ImageView spinThirdView;
	private ImageView spinFirstView;
	private ImageView spinSecondView;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showgif);

		this.getActionBar().hide();
		this.setTheme(R.style.translucent);
		// 初始化页面
		intent = getIntent();
		mediaType = intent.getStringExtra("zhaopian");
		gifView = (GifImageView) findViewById(R.id.dialogImageview);
		// Any other value leaves the layout as loaded, with no image fetched.
		if (mediaType.equals("1")) {
			imageUrl = intent.getStringExtra(AppConfig.KEY_IMAGE_PATH);
			loadingText = (TextView) findViewById(R.id.image_loading);
			if (imageUrl == null || StringUtils2.isEmpty(imageUrl)) {
				loadingText.setText("图片加载失败...");
			} else {
				buttonLayout = (RelativeLayout) findViewById(R.id.imageBtnLayout);
				buttonLayout.setVisibility(View.GONE);
				imageLayout = (RelativeLayout) findViewById(R.id.showImage);
				imageLayout.setVisibility(View.VISIBLE);
				deleteText = (TextView) findViewById(R.id.image_delete);
				cancelText = (TextView) findViewById(R.id.image_cancel);
				deleteText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				cancelText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				if (!StringUtils2.isEmpty(imageUrl)) {
					GifDrawable gifFromUrl;
					try {
						// This GifDrawable constructor reads a file path, so the "1" mode expects
						// a local file rather than a web address; if reading fails, the stack
						// trace is printed and the view is left as the layout defines it.
						gifFromUrl = new GifDrawable(imageUrl);
						gifView.setVisibility(View.VISIBLE);
						gifView.setBackgroundDrawable(gifFromUrl);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					loadingText.setText("图片加载失败...");
				}
			}
		} else if (mediaType.equals("0")) {
			imageUrl = intent.getStringExtra("bitmap_url");
			spinFirstView = (ImageView)findViewById(R.id.spin_90_);
			spinSecondView = (ImageView)findViewById(R.id.spin_90_n);
			spinThirdView = (ImageView)findViewById(R.id.spin_90_s);

			loadingText = (TextView) findViewById(R.id.image_loading);
			if (imageUrl == null || StringUtils2.isEmpty(imageUrl)) {
				loadingText.setText("图片加载失败...");
			} else {
				// 获取图片
				if (imageUrl != null) {
					AsyncHttpClient client = new AsyncHttpClient();
					// The library calls this handler back on the thread that created it, here the
					// UI thread, so the views are changed directly.
					client.get(imageUrl, new BinaryHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, byte[] data) {
							imageData = data;
							Bitmap mBitmap;
							if (!StringUtils2.isEmpty(imageUrl)) {
								if (imageData != null) {
									// decodeByteArray returns null for bytes it cannot decode,
									// which leads to the failure text instead.
									mBitmap = BitmapFactory.decodeByteArray(
											imageData, 0, imageData.length);
									if (mBitmap != null){
										loadingText.setVisibility(View.GONE);
										gifView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
										// The buttons are wired only after a bitmap exists, so
										// tapping them before the download succeeds does nothing.
										setupSpinButtons(mBitmap);
									}else{
										loadingText.setText("图片加载失败...");
									}
								} else {
									loadingText.setText("图片加载失败...");
								}
							} else {
								loadingText.setText("图片加载失败...");
							}
						}

						@Override
						public void onFailure(Throwable error, byte[] content) {
							Toast.makeText(ShowGifActivity.this, "网络连接异常...",
									5000).show();
							Log.i(className, "网络连接异常", error);
						}

					});
				} else {
					Toast.makeText(ShowGifActivity.this, "无法获取图片,请重试",
							5000).show();
				}
			}

		}
		gifView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 将下载的图片保存到相册
	private void saveImageToAlbum() {
		Date date = new Date();
		// The timestamp is to the second, so two saves in the same second share a name and the
		// second save replaces the first.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		LogUtil.e(className, format.format(date));
		if (!new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera")
				.exists()) {
			// mkdir creates only the last folder, so this works only when DCIM already exists.
			new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera")
					.mkdir();
		}
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator
				+ "Camera" + File.separator + "studyapp" + format.format(date) + ".gif");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream stream = new FileOutputStream(file);
			// The raw downloaded bytes are written as they came, under a .gif name whatever their
			// format.
			stream.write(imageData);
			stream.close();
			ToastUtil.show(this, "已保存到相册");
		} catch (IOException e) {
			ToastUtil.show(this, "保存失败");
			e.printStackTrace();
		}
	}

	public final void setupSpinButtons(final Bitmap bitmap) {
		final Bitmap mBitmap = bitmap;
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		final Matrix matrix = new Matrix();
		// Both ratios are 1 for any non-zero size, so this starting scale leaves the image
		// unchanged.
		float sx = (float) w / w;
		float sy = (float) h / h; // 如果不强制转换，当结果小数会出错
		matrix.postScale(sx, sy); // 使用后乘
		// The three listeners share one matrix, so transforms add up: two taps here give 180
		// degrees, and one tap here plus one on the second button gives 90 + 270 = 360, the
		// original orientation.
		spinFirstView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				matrix.postRotate(90);
				// Each new bitmap is drawn from the original with the whole accumulated matrix,
				// not from the last result, so repeated taps do not compound resampling.
				Bitmap bitmap2 = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				bitmap2 = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
						mBitmap.getHeight(), matrix, true);
				gifView.setBackgroundDrawable(new BitmapDrawable(bitmap2));
			}
		});
		spinSecondView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				matrix.postRotate(270);
				Bitmap bitmap2 = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				bitmap2 = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
						mBitmap.getHeight(), matrix, true);
				gifView.setBackgroundDrawable(new BitmapDrawable(bitmap2));
			}
		});
		spinThirdView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A scale of -1 on x mirrors the image left to right, and two taps in a row cancel
				// out.
				matrix.postScale(-1, 1);
				Bitmap bitmap2 = Bitmap.createBitmap(mBitmap, 0, 0,
						mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				bitmap2 = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
						mBitmap.getHeight(), matrix, true);
				gifView.setBackgroundDrawable(new BitmapDrawable(bitmap2));
			}
		});
	}

}
