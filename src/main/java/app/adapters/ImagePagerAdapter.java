package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririzo.cardmaker.R;

import java.util.ArrayList;

import androidx.viewpager.widget.PagerAdapter;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages through image files given by path, one page per path.
 */
public class ImagePagerAdapter extends PagerAdapter {

    public ArrayList<String> IMAGES;
    public LayoutInflater inflater;

    @SuppressLint("WrongConstant")
    public ImagePagerAdapter(Context context, ArrayList<String> IMAGES) {
        this.IMAGES = IMAGES;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The page count equals the number of paths. An empty list gives no pages.
        return IMAGES.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page belongs to a view only when the object returned from instantiateItem is that
        // very view.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.holder_item, container, false);
        final ImageView imageView = imageLayout
                .findViewById(R.id.imageView);

        // scale to 512 px wide, keeping the aspect ratio
        final Bitmap pic = BitmapFactory.decodeFile(IMAGES.get(position));
        // A missing or unreadable file decodes to null: its page stays empty
        if (pic != null) {
            final double height = pic.getHeight();
            final double width = pic.getWidth();
            // Example: a 2048×1536 image becomes 512×384, since 512 / 2048 × 1536 = 384. The height
            // is truncated toward zero.
            final Bitmap resized = Bitmap.createScaledBitmap(pic, 512, (int) (512.0 / width * height), true);
            imageView.setImageBitmap(resized);
        }
        PhotoViewAttacher viewAttacher = new PhotoViewAttacher(imageView);
        viewAttacher.update();
        // The page is added to the container before it is returned, and removed again in
        // destroyItem.
        container.addView(imageLayout);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
