/*
 * Shows a list of credit entries in a borderless dialog. The constructor stores parallel lists of
 * titles, authors, licenses and icons. onCreateView inflates the layout and attaches a
 * ListChooseAdapter backed by the titles, and getView fills each row by reading every list at that
 * row's position, so the other lists need at least as many entries as titles. setRetainInstance
 * keeps the instance, and with it these list fields, across configuration changes, since nothing
 * is stored in arguments. Tapping a row does nothing.
 */
package obranor.chartmakerpro.Dialogs;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import obranor.chartmakerpro.R;

public class Dialog_Credits extends DialogFragment implements AdapterView.OnItemClickListener {

	ArrayList<String> titles;
	ArrayList<String> authors;
	ArrayList<String> licenses;
	ArrayList<Drawable> icons;
	Boolean withIcons = true;


	ListView liste;
	ListChooseAdapter adapter;

	String currentClassString;

	public Dialog_Credits() {
	}

	public Dialog_Credits(ArrayList<String> titles) {
		this.titles = titles;
		this.withIcons = false;
	}

	/**
	 * All four lists are read at the row index of titles, so icons, authors and licenses each need
	 * an entry for every title; icons must be non-null because this constructor sets withIcons to
	 * true.
	 */
	public Dialog_Credits(ArrayList<Drawable> icons, ArrayList<String> titles, ArrayList<String> author, ArrayList<String> licenses) {
		this.titles = titles;
		this.icons = icons;
		this.authors = author;
		this.licenses = licenses;
		this.withIcons = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_credit, container);
		liste = (ListView) view.findViewById(R.id.creditdialog_listview);
		initComponents();
		// Removes the dialog's title bar and makes the window background transparent, so only the
		// inflated layout's own background shows.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return view;
	}

	private void initComponents() {
		adapter = new ListChooseAdapter();
		liste.setAdapter(adapter);
		liste.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		// Restored by the system after the app's process ended, through the empty constructor,
		// the dialog has no lists and closes.
		if (titles == null) dismiss();
	}

	public interface OnListChooseListener {
		public void onListItemChosen(String value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

	}

	private class ListChooseAdapter extends ArrayAdapter<String> {
		public ListChooseAdapter() {
			// titles is the adapter's backing list; its size decides how many rows the ListView
			// requests.
			super(getActivity(), R.layout.view_credits_item, titles);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row is inflated; a recycled row keeps its views, and its texts and icon
			// are overwritten below.
			if (convertView == null) {
				if (withIcons) {
					convertView = getActivity().getLayoutInflater().inflate(
							R.layout.view_credits_item, parent, false);
				} else {
					convertView = getActivity().getLayoutInflater().inflate(
							R.layout.view_credits_item, parent, false);
				}


			}

			TextView txt_title = (TextView) convertView
					.findViewById(R.id.credititem_title);
			TextView txt_author = (TextView) convertView
					.findViewById(R.id.credititem_author);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.credititem_logo);
			TextView txt_license = (TextView) convertView.findViewById(R.id.credititem_license);

			txt_title.setText(titles.get(position));
			// The titles-only constructor gives no authors and licenses; those rows show the title.
			if (authors != null) txt_author.setText(authors.get(position));
			if (licenses != null) txt_license.setText(licenses.get(position));

			// Rows from the titles-only constructor leave the logo view as the layout defines it,
			// so icons can stay null there.
			if (withIcons) {
				img.setImageDrawable(icons.get(position));
			}



			return convertView;
		}

	}

}
