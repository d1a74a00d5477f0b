/*
 * Holds the promotions array as given and binds each position's promotion to a PromotionViewHolder
 * inflated from row_promotion; setItems swaps the array and refreshes all rows.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import pl.calvivio.taxi.R;
import pl.calvivio.taxi.models.data.Promotion;
import pl.calvivio.taxi.ui.viewholders.PromotionViewHolder;

/**
 * The user's promotions, one PromotionViewHolder row each.
 */
public class PromotionsListAdapter extends RecyclerView.Adapter<PromotionViewHolder> {

    /**
     * Null until setItems, or after setItems(null); getItemCount then reports 0.
     */
    private Promotion[] promotions;

    public void setItems(Promotion[] promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PromotionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder holder, int position) {
        holder.bind(promotions[position]);
    }

    @Override
    public int getItemCount() {
        return promotions != null ? promotions.length : 0;
    }
}
