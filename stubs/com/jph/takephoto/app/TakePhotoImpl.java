// Stand-in for TakePhoto's TakePhotoImpl: starts the camera / gallery / system crop intents and turns their
// results into a TResult; "own crop" centre-crops to the output size in process; compression rescales and re-encodes.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int CAPTURE = 1001, PICK = 1002, CROP = 1003;
    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private int limit = 1;
    private File cropOut;
    private final ArrayList<String> picked = new ArrayList<>();
    private final ArrayList<TImage> images = new ArrayList<>();

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Context context() {
        return activity != null ? activity : fragment.getActivity();
    }

    @Override
    public void onCreate(Bundle state) {
        if (state == null) return;
        outPutUri = state.getParcelable("outPutUri");
        cropOptions = (CropOptions) state.getSerializable("cropOptions");
        compressConfig = (CompressConfig) state.getSerializable("compressConfig");
        limit = state.getInt("limit", 1);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        out.putParcelable("outPutUri", outPutUri);
        out.putSerializable("cropOptions", cropOptions);
        out.putSerializable("compressConfig", compressConfig);
        out.putInt("limit", limit);
    }

    /**
     * showCompressDialog is ignored here, while the library shows a progress dialog during
     * compression.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        onPickFromCaptureWithCrop(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, 1, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        onPickMultipleWithCrop(1, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(outPutUri, options, 1, gallery(false), PICK);
    }

    @Override
    public void onPickMultiple(int limit) {
        onPickMultipleWithCrop(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        pick(null, options, limit, gallery(limit > 1), PICK);
    }

    private Intent gallery(boolean multiple) {
        return new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    }

    private void pick(Uri outPutUri, CropOptions options, int limit, Intent intent, int request) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        this.limit = limit;
        start(intent, request);
    }

    private void start(Intent intent, int request) {
        try {
            if (activity != null) activity.startActivityForResult(intent, request);
            else fragment.startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<>(images)), e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != PICK && requestCode != CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (requestCode == CROP) {
                images.add(new TImage(cropOut.getPath()));
            } else {
                picked.clear();
                images.clear();
                ClipData clip = data == null ? null : data.getClipData();
                if (requestCode == CAPTURE) picked.add(outPutUri.getPath());
                else if (clip != null) for (int i = 0; i < clip.getItemCount() && i < limit; i++) picked.add(path(clip.getItemAt(i).getUri()));
                else picked.add(path(data.getData()));
            }
            next();
        } catch (IOException e) {
            listener.takeFail(TResult.of(new ArrayList<>(images)), e.toString());
        }
    }

    private void next() throws IOException {
        while (cropOptions != null && images.size() < picked.size()) {
            String src = picked.get(images.size());
            cropOut = tempFile("crop_");
            if (!cropOptions.isWithOwnCrop()) {
                Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(Uri.fromFile(new File(src)), "image/*")
                        .putExtra("crop", "true").putExtra("scale", true).putExtra("return-data", false)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOut));
                if (cropOptions.getOutputX() > 0 && cropOptions.getOutputY() > 0) {
                    crop.putExtra("aspectX", cropOptions.getOutputX()).putExtra("aspectY", cropOptions.getOutputY())
                            .putExtra("outputX", cropOptions.getOutputX()).putExtra("outputY", cropOptions.getOutputY());
                }
                start(crop, CROP);
                return;
            }
            ownCrop(src, cropOut);
            images.add(new TImage(cropOut.getPath()));
        }
        if (cropOptions == null) for (String p : picked) images.add(new TImage(p));
        TResult result = TResult.of(new ArrayList<>(images));
        if (compressConfig != null) for (TImage image : result.getImages()) compress(image);
        listener.takeSuccess(result);
    }

    private void ownCrop(String src, File out) throws IOException {
        Bitmap b = decode(src, 1);
        int w = b.getWidth(), h = b.getHeight(), ox = cropOptions.getOutputX(), oy = cropOptions.getOutputY();
        if (ox > 0 && oy > 0) {
            int cw = Math.min(w, h * ox / oy), ch = Math.min(h, cw * oy / ox);
            b = Bitmap.createScaledBitmap(Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch), ox, oy, true);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    private void compress(TImage image) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getOriginalPath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > compressConfig.getMaxPixel()) sample *= 2;
        Bitmap b = decode(image.getOriginalPath(), sample);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
        File out = tempFile("compress_");
        try (OutputStream os = new FileOutputStream(out)) {
            bytes.writeTo(os);
        }
        image.setCompressPath(out.getPath());
    }

    private Bitmap decode(String path, int sample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(path, options);
        if (b == null) throw new IOException("cannot decode " + path);
        return b;
    }

    private String path(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File f = tempFile("pick_");
        try (InputStream in = context().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return f.getPath();
    }

    private File tempFile(String prefix) {
        File dir = context().getExternalCacheDir();
        if (dir == null) dir = context().getCacheDir();
        return new File(dir, prefix + System.nanoTime() + ".jpg");
    }
}
