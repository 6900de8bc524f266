/*
 * Shows the charts in Meta.chart_list as cards in a vertical list that the user can reorder by
 * long-pressing a card and dragging it. The adapter works on the same list object as
 * Meta.chart_list. Each card's buttons store the tapped chart in Meta.chart_chosen. DragController
 * watches touches on the list: a long press paints the row into an overlay image and hides the
 * row. The overlay then follows the finger, and the dragged row trades places with the row it
 * passes over. On release the row animates back from where the overlay was.
 */
package obranor.chartmakerpro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;

import obranor.chartmakerpro.Dataobjects.Chart_Bar;
import obranor.chartmakerpro.Dataobjects.Chart_Bubble;
import obranor.chartmakerpro.Dataobjects.Chart_Line;
import obranor.chartmakerpro.Dataobjects.Chart_Master;
import obranor.chartmakerpro.Dataobjects.Chart_Pie;
import obranor.chartmakerpro.Dataobjects.Chart_Radar;

/**
 * Sets up the chart list, its adapter and the drag controller, plus a floating button that only
 * shows a snackbar.
 */
public class Activity_Test extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__test);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The adapter takes its data from Meta.chart_list, so that list must already be filled
        // before this activity is created.
        test_MyAdapter adapter = new test_MyAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.test_recycler_view);
        ImageView overlay = (ImageView) findViewById(R.id.test_overlay);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // The touch listener sees events before the list does, which lets it take over a gesture
        // once a long press starts a drag.
        recyclerView.addOnItemTouchListener(new DragController(recyclerView, overlay));


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }


    /**
     * Binds Chart_Master items to cards and gives each one a stable id, which DragController uses
     * to find the dragged row again after rows move.
     */
    public class test_MyAdapter extends RecyclerView.Adapter<test_ChartHolder>
    {
        /**
         * This is the same list object as Meta.chart_list, not a copy. Reordering in moveItem
         * therefore also reorders Meta.chart_list, and the click handlers rely on that when they
         * index it by adapter position.
         */
        ArrayList<Chart_Master> mItems;

        public test_MyAdapter()
        {
            // Stable ids let findViewHolderForItemId and getChildItemId in DragController work.
            // This is set in the constructor because RecyclerView requires it before the adapter
            // is attached in onCreate.
            setHasStableIds(true);
            mItems = Meta.chart_list;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The checks run in order, so the first matching subclass decides the type. An item
            // that is none of the five types gets -1.
            if (mItems.get(position) instanceof Chart_Bar) return Meta.BAR;
            else if (mItems.get(position) instanceof Chart_Bubble) return Meta.BUBBLE;
            else if (mItems.get(position) instanceof Chart_Line) return Meta.LINE;
            else if (mItems.get(position) instanceof Chart_Pie) return Meta.PIE;
            else if (mItems.get(position) instanceof Chart_Radar) return Meta.RADAR;
            else return -1;
        }

        @Override
        public long getItemId(int position)
        {
            // The id is the item's hashCode, so getPositionForId must use the same function. Two
            // items with equal hash codes would share an id.
            return mItems.get(position).hashCode();
        }

        // Create new views (invoked by the layout manager)
        @Override
        public test_ChartHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View listitem = null;

            /* Layout */
            if(viewType == Meta.PIE)
            {
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_pie, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_radar, parent, false);
            }
            else if(viewType == Meta.RADAR)
            {
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_radar, parent, false);
            }
            else if(viewType == Meta.LINE)
            {
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_line, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_pie, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_radar, parent, false);
            }
            else if(viewType == Meta.BUBBLE)
            {
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_bubble, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_line, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_pie, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_radar, parent, false);
            }
            else if(viewType == Meta.BAR)
            {
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_bar, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_bubble, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_line, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_pie, parent, false);
                listitem = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_chart_radar, parent, false);
            }
            listitem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_chart_radar, parent, false);

            return new test_ChartHolder(listitem);
        }

        /*Assigning values to listitem*/
        @Override
        public void onBindViewHolder(test_ChartHolder holder, final int mPosition)
        {

            /* Main Data */
            Chart_Master item = mItems.get(mPosition);

            /* Buttons */
            holder.btn_change.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The position is read at the tap, since a row moved by notifyItemMoved is not
                    // bound again. Each tap here only records the chosen chart in Meta.
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });

            holder.btn_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });

            holder.btn_copy.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });

            holder.btn_share.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                    Meta.Sharemode = true;
                }
            });

            holder.btn_go.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });

            holder.btn_export.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });

             /**********************************************************************************************************************************
                *  SETTING MISC *
             **********************************************************************************************************************************/

            /* Getting Text Surfaces */
            holder.lbl_title.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });
            holder.lyt_bottom.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Meta.chart_chosen = Meta.chart_list.get(holder.getAdapterPosition());
                }
            });
            // These texts come from Meta.chart_list at the bound position, which holds the same
            // element as item because the list is shared.
            holder.lbl_title.setText(Meta.chart_list.get(mPosition).title);
            holder.lbl_createdate.setText(Meta.getDateString(Meta.chart_list.get(mPosition).create_date));
            holder.lbl_lastmodified.setText(Meta.getDateString(Meta.chart_list.get(mPosition).last_modified));

            holder.getItemViewType();
        }

        @Override
        public int getItemCount()
        {
            return mItems.size();
        }

        /**
         * Scans the list in order and returns the index of the first item whose hashCode equals
         * id. If no item matches, it returns -1.
         */
        public int getPositionForId(long id) {
            for (int i = 0; i < mItems.size(); i++)
                if (mItems.get(i).hashCode() == id)
                    return i;
            return -1;
        }


        /**
         * Moves the item at the lower index to the higher index, whichever direction was asked
         * for. For neighbouring rows this is a swap: with positions 4 and 3, from is 4 and to is
         * 3, so the item at 3 is removed and re-added at 4.
         */
        public void moveItem(int fromPosition, int toPosition) {
            int from = Math.max(fromPosition, toPosition);
            int to = Math.min(fromPosition, toPosition);
            // A -1 from getPositionForId fails the first test, so an unknown id changes nothing. A
            // position at or past the size fails the second test.
            if (to >= 0 && from < mItems.size()) {
                Chart_Master item = mItems.remove(to);
                mItems.add(from, item);
                notifyItemMoved(to, from);
            }
        }
    }



    /**
     * Holds the views of one card. Because the night-mode colours are set in the constructor, they
     * apply once, when the holder is created.
     */
    static class test_ChartHolder extends AbstractDraggableItemViewHolder
    {
        TextView lbl_title,lbl_description;                                                          //<-- Labels on Top
        TextView lbl_createdate,lbl_lastmodified,header_create,header_modified;                                   //<-- Labels in Middle
        ImageButton btn_change,btn_delete,btn_copy,btn_share,btn_export;                                                //<-- ImageButtons at Bottom
        Button btn_go;                                                                          //<-- Button at Bottom
        RelativeLayout lyt_dragndrop,lyt_overall,lyt_bottom;                                                   //<-- Layouts
        Activity mActivity;

        public test_ChartHolder(View view)
        {
            super(view);

            lbl_title = (TextView)view.findViewById(R.id.listchoose_title);
            lbl_createdate = (TextView)view.findViewById(R.id.listchoose_createdate);
            lbl_lastmodified = (TextView)view.findViewById(R.id.listchoose_modifieddate);
            btn_change = (ImageButton)view.findViewById(R.id.listchoose_btn_change);
            btn_delete = (ImageButton)view.findViewById(R.id.listchoose_btn_delete);
            btn_share = (ImageButton)view.findViewById(R.id.listchoose_btn_share);
            btn_copy = (ImageButton)view.findViewById(R.id.listchoose_btn_copy);
            btn_export = (ImageButton)view.findViewById(R.id.listchoose_btn_export);
            btn_go = (Button)view.findViewById(R.id.listchoose_btn_go);
            header_create = (TextView)view.findViewById(R.id.lbl_created);
            header_modified = (TextView)view.findViewById(R.id.lbl_modified);
            lyt_dragndrop = (RelativeLayout)view.findViewById(R.id.listchoose_dragndrop_layout);
            lyt_overall = (RelativeLayout)view.findViewById(R.id.listchoose_overallayout);
            lyt_bottom = (RelativeLayout)view.findViewById(R.id.listchoose_relativelayout_bottom);

            /**********************************************************************************************************************************
            * NIGHT MODE *
            **********************************************************************************************************************************/
            if(Meta.nightmode)
            {
                /* Layout */
                lyt_overall.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey));
                // Meta.nightmode is read only when a holder is built, so holders made before a
                // mode change keep their old colours until they are created again.
                lyt_dragndrop.setBackgroundColor(Meta.getContext().getResources().getColor(R.color.sms_grey_middle));

                /* TextViews */
                lbl_title.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                header_create.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                header_modified.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                lbl_createdate.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));
                lbl_lastmodified.setTextColor(Meta.getContext().getResources().getColor(R.color.sms_white));

                /* ImageButtons */
                btn_change.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_change_white));
                btn_delete.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_delete_white));
                btn_share.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_share_white));
                btn_copy.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_copy_white));
                btn_export.setImageDrawable(Meta.getContext().getResources().getDrawable(R.drawable.ic_export_white));

                /* Buttons */
                btn_go.setTextColor(Meta.getContext().getResources().getColor(R.color.orange_3));
            }
        }
    }



    /**********************************************************************************************************************************
     *  Controller for dragging items*
     **********************************************************************************************************************************/
    public class DragController implements RecyclerView.OnItemTouchListener
    {
        /**
         * Length in milliseconds of the slide back into place after release.
         */
        private static final int ANIMATION_DURATION = 100;
        /**
         * True when the drag began on the first visible child. The first swap then scrolls to the
         * dragged item's position and clears this flag.
         */
        private boolean isFirst = true;
        /**
         * Holds the dragged row's item id from getChildItemId, which getPositionForId turns back into
         * its position. It is -1 until the first drag.
         */
        private long draggingId = -1;
        /**
         * Distance from the top of the dragged row to the finger at the long press. Keeping it
         * fixed keeps the overlay under the same point of the finger.
         */
        private float startY = 0;
        /**
         * Bounds of the row the overlay last matched. A swap happens only once the overlay stops
         * overlapping these bounds, and each swap moves the bounds to the new row.
         */
        private Rect startBounds = null;
        /**
         * Set by the long-press callback. While it is true, onInterceptTouchEvent claims every
         * event so that they all reach onTouchEvent.
         */
        private boolean isDragging = false;

        private RecyclerView recyclerView;
        private ImageView overlay;
        /**
         * Receives events only while no drag is active and exists only to notice the long press.
         */
        private final GestureDetectorCompat gestureDetector;

        public DragController(final RecyclerView recyclerView, ImageView overlay)
        {
            this.recyclerView = recyclerView;
            this.overlay = overlay;

            GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener()
            {
                @Override
                public void onLongPress(MotionEvent event)
                {
                    super.onLongPress(event);
                    // A long press below the last row lifts no row.
                    if (recyclerView.findChildViewUnder(event.getX(), event.getY()) == null) return;
                    // The flag is set before dragStart, so the next event in the gesture is
                    // already intercepted and goes to onTouchEvent.
                    isDragging = true;
                    dragStart(event.getX(), event.getY());
                }
            };
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), listener);
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event)
        {
            // Returning true sends this event and the rest of the gesture to onTouchEvent instead
            // of letting the list scroll.
            if (isDragging) {
                return true;
            } else {
                // The detector only watches. Returning false leaves normal scrolling and taps to
                // the list.
                gestureDetector.onTouchEvent(event);

                return false;
            }
        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent event)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The dragged row, wherever the finger is lifted.
            View v = recyclerView.findViewHolderForItemId(draggingId).itemView;

            // ACTION_UP and ACTION_CANCEL end the drag. Every other action moves the overlay.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The row is shown again before isDragging clears, and the next gesture goes back
                // through the gesture detector.
                dragEnd(v);
                isDragging = false;
            } else {
                drag(y);
            }
        }


        /**
         * With the finger at y = 250 over a row whose top is 200, startY becomes 50 and the
         * overlay is placed at 200. The image then sits exactly over the row it copies.
         */
        private void dragStart(float x, float y) {
            View v = recyclerView.findChildViewUnder(x, y);
            // Checked against the first visible child, not adapter position 0.
            isFirst = (v == recyclerView.getChildAt(0));
            startY = y - v.getTop();
            paintViewToOverlay(v);
            overlay.setTranslationY(y - startY);
            // The row stays in the layout, keeping its space, but is invisible so that only the
            // overlay copy is seen moving.
            v.setVisibility(View.INVISIBLE);
            draggingId = recyclerView.getChildItemId(v);
            // These start as the dragged row's own bounds, so nothing swaps until the overlay has
            // left its original place.
            startBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        }


        private void dragEnd(View v) {
            overlay.setImageBitmap(null);

            v.setVisibility(View.VISIBLE);
            // The row is first shifted to where the overlay was left, then animated to an offset
            // of 0. This makes it appear to slide into its slot rather than jump.
            v.setTranslationY(overlay.getTranslationY() - v.getTop());
            v.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        }


        private void paintViewToOverlay(View v) {
            // The row is drawn as it currently looks into a bitmap of its own size, and this
            // becomes the image that follows the finger.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bitmap));
            overlay.setImageBitmap(bitmap);
            // With the overlay's top at 0, its translationY is its real top within its parent,
            // which is what isInPreviousBounds adds up.
            overlay.setTop(0);
        }


        private void drag(int y) {
            // Keeps the same finger-to-row offset. At y = 330 with startY = 50, the overlay top is
            // at 280.
            overlay.setTranslationY(y - startY);

            if (!isInPreviousBounds()) {
                // Looked up at the list's middle, as the rows have side margins.
                View v = recyclerView.findChildViewUnder(recyclerView.getWidth() / 2, y);

                // A row at adapter position 0 is never used as a swap target, so the first item
                // keeps its place while another row is dragged over it.
                if (recyclerView.getChildPosition(v) == 0) {
                    return;
                }
                if (v != null) {
                    swapViews(v);
                }
            }
        }


        /**
         * Tests whether the overlay still overlaps the stored bounds. With bounds 200 to 300 and
         * an overlay 100 high, a top at 260 gives 260 < 300 and 360 > 200, so it overlaps. A top
         * at 310 fails the first test, so a swap is tried.
         */
        public boolean isInPreviousBounds() {
            float currentTop = overlay.getTop() + overlay.getTranslationY();
            float currentBottom = overlay.getBottom() + overlay.getTranslationY();

            return currentTop < startBounds.bottom && currentBottom > startBounds.top;
        }


        private void swapViews(View v) {
            long targetItemId = recyclerView.getChildItemId(v);
            test_MyAdapter adapter = ((test_MyAdapter) recyclerView.getAdapter());
            // Both positions are looked up by id at this moment, because earlier swaps have
            // already shifted positions since the drag began.
            int fromPosition = adapter.getPositionForId(targetItemId);
            int toPosition = adapter.getPositionForId(draggingId);
            adapter.moveItem(fromPosition, toPosition);

            // This runs only on the first swap of a drag that started on the first visible child.
            // It scrolls so that the dragged item's position before the move is in view.
            if (isFirst) {
                recyclerView.scrollToPosition(toPosition);
                isFirst = false;
            }

            // The next swap is measured against the row just passed. The overlay must leave that
            // row's bounds before another swap happens.
            startBounds.top = v.getTop();
            startBounds.bottom = v.getBottom();
        }


        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
    }
}
