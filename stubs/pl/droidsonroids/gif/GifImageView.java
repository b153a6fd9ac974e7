// Stand-in for the library's GifImageView, whose native library is an Android build that cannot load
// under Robolectric. It is compiled onto the test class path only; the app compiles against the real AAR.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
