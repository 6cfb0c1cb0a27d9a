/*
 * Holds the views of one list row, looked up once by ID when the holder is built. Binding code can
 * then set the images and texts directly. Each lookup returns null if the row layout lacks that
 * ID.
 */
package zenronor.tools.recycleview.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

import zenronor.tools.recycleview.R;

public class WeatherImageViewHolder extends RecyclerView.ViewHolder implements Serializable {

    public ImageView ivImage,dragImageView;
    public TextView tvTitle,tvSource,tvDescript;

    public WeatherImageViewHolder(View itemView, Context context) {
        super(itemView);

        this.ivImage = itemView.findViewById(R.id.ivImage);
        this.dragImageView = itemView.findViewById(R.id.dragImageView);
        this.tvTitle = itemView.findViewById(R.id.tvTitle);
        this.tvSource = itemView.findViewById(R.id.tvSource);
        this.tvDescript = itemView.findViewById(R.id.tvDescript);

    }

}
