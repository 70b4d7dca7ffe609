// Stand-in for the B4A Glide library: images loaded from an address off the main thread into image views.
package ir.aghajari.retrofitglide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.net.URL;

public class Amir_Glide {
    public Amir_Glide Initializer(BA ba) {
        return this;
    }

    public void Default() {
    }

    public RequestOptions getRO() {
        return new RequestOptions();
    }

    public Request Load(String url) {
        return new Request(url);
    }

    public Amir_Glide As() {
        return this;
    }

    public Amir_Glide Bitmap() {
        return this;
    }

    public Request LoadURL(String url) {
        return new Request(url);
    }

    public static class RequestOptions {
        boolean circle;

        public RequestOptions CircleCrop() {
            circle = true;
            return this;
        }

        public RequestOptions CenterCrop() {
            return this;
        }
    }

    public static class Request {
        final String url;
        RequestOptions options = new RequestOptions();

        Request(String url) {
            this.url = url;
        }

        public Request Apply(RequestOptions options) {
            this.options = options;
            return this;
        }

        public void Into(View view) {
            final ImageView image = (ImageView) view;
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    Bitmap shown = options.circle ? circle(bitmap) : bitmap;
                    BA.handler.post(() -> image.setImageBitmap(shown));
                } catch (Exception e) {
                    Log.w("B4A", "image not loaded: " + url + " " + e);
                }
            }).start();
        }

        static Bitmap circle(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return out;
        }
    }
}
