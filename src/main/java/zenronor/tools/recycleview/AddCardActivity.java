/*
 * Lists the cards from the "original" list whose titles do not appear in the "listitem" list, both
 * loaded through MainActivity.fmData.openData. Tapping a card returns its title to the calling
 * screen under "key_title" with RESULT_OK and closes this screen. The inner adapter binds each
 * ItemModel into a WeatherImageViewHolder. It also serves as both listeners of
 * WeatherItemTouchHelperCallback, but every listener method is empty, so moves, swipes and
 * background-button clicks leave the list unchanged. An item decoration forwards each RecyclerView
 * draw pass to the callback.
 */
package zenronor.tools.recycleview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zenronor.tools.recycleview.manager.L;
import zenronor.tools.recycleview.model.ItemModel;
import zenronor.tools.recycleview.viewholder.WeatherImageViewHolder;

public class AddCardActivity extends Activity {
    /**
     * The first two keys select which stored list openData returns, and KEY_TITLE names the extra
     * that carries the chosen title back to the caller.
     */
    private final String LISTITEM = "listitem";

    private final String ORIGINAL = "original";
    private final String KEY_TITLE = "key_title";

    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);

        //받아온 중복데이터 리스트
        ArrayList<ItemModel> shareData = MainActivity.fmData.openData(LISTITEM);
        //기존의 데이터 리스트
        ArrayList<ItemModel> original_datas = MainActivity.fmData.openData(ORIGINAL);
        // If either list is null, size() throws; the user is then shown a toast saying there is
        // nothing to display, finish() is called and nothing more is set up.
        try {
            L.d("original.size() = " + original_datas.size());
            L.d("listitem.size() = " + shareData.size());
        } catch (Exception e) {
            Toast.makeText(AddCardActivity.this, "표시할 데이터가 없습니다.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            finish();
            return;
        }

        ArrayList<ItemModel> datas = new ArrayList<ItemModel>();

        //비교해서 중복되지 않는것만 추가
        if (shareData != null) {
            // Keeps an original item only if no shared item has an equal UItitle. For example,
            // originals A, B, C with shared B give A, C. A null UItitle in an original item makes
            // equals throw.
            for (int i = 0; i < original_datas.size(); i++) {
                boolean isDuplicate = false;
                for (int j = 0; j < shareData.size(); j++) {
                    if (original_datas.get(i).UItitle.equals(shareData.get(j).UItitle)) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    datas.add(original_datas.get(i));
                }
            }

            RecyclerView recyclerView = findViewById(R.id.cardView);
            recyclerView.setHasFixedSize(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            MyAdapter adapter = new MyAdapter(datas);
            // The one adapter instance is passed for both listener roles.
            WeatherItemTouchHelperCallback mCallback = new WeatherItemTouchHelperCallback(adapter, adapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);

            itemTouchHelper.attachToRecyclerView(recyclerView);
            // ItemDecoration.onDraw runs before the item views are drawn, so whatever
            // mCallback.onDraw paints appears beneath the cards.
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    mCallback.onDraw(c);
                }
            });

            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        }
    }



    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements WeatherItemTouchHelperCallback.OnItemActionListener, WeatherItemTouchHelperCallback.OnBackgroundButtonClickListener {
        private ArrayList<ItemModel> list;

        /**
         * Keeps the caller's list by reference, and nothing in this adapter changes it, so bound
         * positions stay valid.
         */
        public MyAdapter(ArrayList<ItemModel> list) {
            this.list = list;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weather_image, parent, false);
            return new WeatherImageViewHolder(view, mContext);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // -1 is RecyclerView.NO_POSITION, and binding it would index the list out of range.
            if (position == -1) {
                return;
            }
            // Looks up a drawable whose name is the UIimage string in this app's package;
            // getIdentifier returns 0 when no such resource exists.
            final int resId = getResources().getIdentifier(list.get(position).UIimage, "drawable", getPackageName());
            WeatherImageViewHolder weatherHolder = (WeatherImageViewHolder) holder;
            weatherHolder.ivImage.setImageResource(resId);
            weatherHolder.tvTitle.setText(list.get(position).UItitle);
            weatherHolder.tvDescript.setText(list.get(position).UIdescript);
            weatherHolder.tvSource.setText(list.get(position).UIsource);
            weatherHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra(KEY_TITLE, list.get(position).UItitle);
                    // The result has to be set before finish() so the caller receives the title.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Left empty, so dragging or swiping an item does not reorder or remove it from the list.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {

        }

        @Override
        public void onItemSwipe(int position) {
        }

        @Override
        public void onLeftClicked(int position) {
        }

        @Override
        public void onRightClicked(int position) {
        }

    }
}
