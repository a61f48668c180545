package com.cameralib.education;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.education.studyking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a picture under a crop frame, with buttons to turn it, to take another one, and to keep
 * what lies inside the frame. Arguments: "image-path", "init_orientation" (degrees to turn the
 * picture by) and "type" (1 a camera shot, whose bytes come through setPictureData; 0 a file).
 */
public class CropImageFragment extends Fragment implements View.OnClickListener {
    /** Told when the user wants another picture instead of this one. */
    public interface FragmentListener {
        void onRetake();
    }

    /** Longest side, in pixels, a picture is decoded at. */
    private static final int MAX_SIDE = 1600;

    private CropListener cropListener;
    private FragmentListener fragmentListener;
    private String imagePath;
    private int orientation;
    private int type;
    private Bitmap bitmap;
    private ImageView imageView;
    private View frame;

    public static CropImageFragment newInstance(Bundle args) {
        CropImageFragment fragment = new CropImageFragment();
        fragment.setArguments(args);
        fragment.init();
        return fragment;
    }

    public void setCropFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setCropListener(CropListener cropListener) {
        this.cropListener = cropListener;
    }

    /** Reads the picture's path, rotation and kind from the arguments. */
    public void init() {
        Bundle args = getArguments();
        if (args != null) {
            imagePath = args.getString("image-path");
            orientation = args.getInt("init_orientation");
            type = args.getInt("type");
        }
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Reads the arguments again and shows the picture they name. */
    public void refresh() {
        init();
        bitmap = null;
        show();
    }

    /**
     * Takes a camera shot of width x height pixels: 0 when it is shown, -1 when the bytes are no
     * picture, -2 when there are none.
     */
    public int setPictureData(byte[] data, int width, int height) {
        if (data == null) {
            return -2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(width, height);
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded == null) {
            return -1;
        }
        bitmap = rotate(decoded, orientation);
        show();
        return 0;
    }

    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap source, int degrees) {
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_fragment, container, false);
        imageView = (ImageView) view.findViewById(R.id.crop_picture);
        frame = view.findViewById(R.id.crop_frame);
        view.findViewById(R.id.crop_ok).setOnClickListener(this);
        view.findViewById(R.id.crop_retake).setOnClickListener(this);
        view.findViewById(R.id.crop_rotate).setOnClickListener(this);
        show();
        return view;
    }

    /** A file is decoded here; a camera shot waits for its bytes. */
    private void show() {
        if (imageView == null) {
            return;
        }
        if (bitmap == null && type != 1 && imagePath != null) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
            bitmap = rotate(BitmapFactory.decodeFile(imagePath, options), orientation);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_ok) {
            crop();
        } else if (v.getId() == R.id.crop_retake) {
            if (fragmentListener != null) {
                fragmentListener.onRetake();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.crop_rotate && bitmap != null) {
            bitmap = rotate(bitmap, 90);
            show();
        }
    }

    /** Saves the part of the picture inside the frame (the whole picture before it is laid out). */
    private void crop() {
        if (bitmap == null) {
            return;
        }
        Bitmap cropped = bitmap;
        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            int left = frame.getLeft() * bitmap.getWidth() / imageView.getWidth();
            int top = frame.getTop() * bitmap.getHeight() / imageView.getHeight();
            int width = frame.getWidth() * bitmap.getWidth() / imageView.getWidth();
            int height = frame.getHeight() * bitmap.getHeight() / imageView.getHeight();
            cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        }
        File file = new File(getActivity().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            return;
        }
        if (cropListener != null) {
            cropListener.onCropped(file.getAbsolutePath());
        }
    }
}
