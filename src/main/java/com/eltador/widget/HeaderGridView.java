/*
 * Wraps any adapter that is set in a HeaderAdapter, which puts columns() cells in front of the
 * real items for each header view. The first cell of each of these rows is a FullWidthLayout that
 * holds the header and is measured to the grid's full inner width. The other cells in the row are
 * invisible RowFillers that copy its height. Adding a header or changing the column count notifies
 * the wrapper, because both change the number of header cells.
 */
package com.eltador.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with full-width header views above the grid items. Each header takes one row: its
 * first cell holds the header stretched across the grid, the other cells are empty and as tall.
 * Item positions of the grid count the header cells too.
 */
public class HeaderGridView extends GridView {

	/**
	 * Header views in display order; header n takes grid row n.
	 */
	private final ArrayList<View> mHeaders = new ArrayList<View>();
	// Set by GridView's constructor through setNumColumns, so it takes no initial value here.
	private int mNumColumns;
	private HeaderAdapter mHeaderAdapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		mHeaders.add(v);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	public int getHeaderViewCount() {
		return mHeaders.size();
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mNumColumns = numColumns;
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	private int columns() {
		// A count of zero or less, such as GridView's auto-fit, counts as one column. This keeps
		// header cell counts and the divisions in getView valid.
		return mNumColumns > 0 ? mNumColumns : 1;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Headers added before this call are counted as soon as the wrapper exists. A null adapter
		// passes null on to GridView.
		mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	/**
	 * Holds a header and measures it across the whole grid instead of one column.
	 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Uses the grid's measured width minus its padding, so the header spans all columns
			// instead of the single cell width the grid passes in.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/**
	 * Fills the rest of a header row, as tall as the header beside it.
	 */
	private class RowFiller extends View {
		private final View mHeaderLayout;

		RowFiller(Context context, View headerLayout) {
			super(context);
			mHeaderLayout = headerLayout;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Reads the header layout's last measured height, so the filler matches the header
			// once that layout has been measured.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderLayout.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;
		private final ArrayList<FullWidthLayout> mHeaderLayouts = new ArrayList<FullWidthLayout>();

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Forwards the wrapped adapter's change and invalidation events, so the grid refreshes
			// when the real items change.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		/**
		 * With 2 headers and 3 columns this gives 6 cells before the first real item.
		 */
		private int headerCells() {
			return getHeaderViewCount() * columns();
		}

		/**
		 * Creates holder layouts lazily up to the given header index and reuses them afterwards.
		 * It then moves the header view into its holder, first detaching it from any other parent,
		 * because a view can have only one parent.
		 */
		private FullWidthLayout headerLayout(int header) {
			while (mHeaderLayouts.size() <= header) {
				mHeaderLayouts.add(new FullWidthLayout(getContext()));
			}
			FullWidthLayout layout = mHeaderLayouts.get(header);
			View headerView = mHeaders.get(header);
			if (headerView.getParent() != layout) {
				if (headerView.getParent() != null) {
					((ViewGroup) headerView.getParent()).removeView(headerView);
				}
				layout.addView(headerView);
			}
			return layout;
		}

		@Override
		public int getCount() {
			return headerCells() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			// Header cells have no item and id -1. Later positions shift down by the header cell
			// count, so position 7 with 6 header cells maps to item 1 of the wrapped adapter.
			return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each position, which keeps header
			// cells from being clicked or selected.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// header cells are never recycled
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mAdapter
					.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return mAdapter.getView(position - headerCells(), convertView, parent);
			}
			// With 3 columns, position 3 is the first cell of header 1 and gets its holder, while
			// positions 4 and 5 get fillers.
			FullWidthLayout layout = headerLayout(position / columns());
			if (position % columns() == 0) {
				return layout;
			}
			// A new filler is made on every call. It is invisible, so only the header shows across
			// the row.
			View filler = new RowFiller(getContext(), layout);
			filler.setVisibility(View.INVISIBLE);
			return filler;
		}
	}
}
