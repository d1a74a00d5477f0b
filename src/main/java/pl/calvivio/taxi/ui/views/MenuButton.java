/*
 * Compound control built from an icon and a label. The constructor inflates view_menu_button into
 * itself, binds the two views, then applies the MenuButton XML attributes to them. Binding has to
 * come before the attributes are read, because applyAttributes writes straight into the bound
 * views.
 */
package pl.calvivio.taxi.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.calvivio.taxi.R;

/**
 * Menu button view that contains menu item information such as button label and icon.
 */
public class MenuButton extends LinearLayout {

    @BindView(R.id.menu_button_icon)
    ImageView iconView;
    @BindView(R.id.menu_button_label)
    Button labelView;

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        try {
            // Indexes 0 and 1 follow the attribute order of the MenuButton styleable. -1 marks a
            // missing icon, which clears any image from the layout.
            int iconId = array.getResourceId(0, -1);
            if (iconId != -1) {
                iconView.setImageResource(iconId);
            } else {
                iconView.setImageDrawable(null);
            }
            String label = array.getString(1);
            // A missing label attribute gives null, which shows as empty text.
            labelView.setText(label);
        } finally {
            // Recycled in finally so the array is returned even if applying a value throws.
            array.recycle();
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_menu_button, this, true);

        // Makes the whole layout take clicks and focus as one control.
        setClickable(true);
        setFocusable(true);

        ButterKnife.bind(this);
    }
}
