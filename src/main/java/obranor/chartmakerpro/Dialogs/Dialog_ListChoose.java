/*
 * Lets the user pick one string from a list shown in a borderless dialog, with or without an icon
 * per row. The chosen constructor sets withIcons, which selects the row layout. onItemClick sends
 * the chosen title to the listener and closes the dialog. setRetainInstance keeps the listener and
 * the lists across configuration changes, since they live only in fields.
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

public class Dialog_ListChoose extends DialogFragment implements AdapterView.OnItemClickListener {

	ArrayList<String> titles;
	ArrayList<Drawable> icons;
	Boolean withIcons = true;


	ListView liste;
	ListChooseAdapter adapter;
	OnListChooseListener myListener;

	String currentClassString;

	public Dialog_ListChoose() {
	}

	public Dialog_ListChoose(OnListChooseListener listener, ArrayList<String> titles) {
		this.myListener = listener;
		this.titles = titles;
		this.withIcons = false;
	}

	/**
	 * icons is read at the same index as titles, so it needs at least as many entries.
	 */
	public Dialog_ListChoose(OnListChooseListener listener, ArrayList<Drawable> icons, ArrayList<String> titles) {
		this.myListener = listener;
		this.titles = titles;
		this.icons = icons;
		this.withIcons = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_listchoose, container);
		liste = (ListView) view.findViewById(R.id.filterdialog_listview);
		initComponents();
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
	}

	public interface OnListChooseListener {
		public void onListItemChosen(String value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A dialog built with the no-argument constructor has no listener, so a tap just closes
		// it.
		if (myListener != null) {
			// The listener receives the title text, not the position, so duplicate titles cannot
			// be told apart.
			myListener.onListItemChosen(titles.get(position));
		}
		dismiss();
	}

	private class ListChooseAdapter extends ArrayAdapter<String> {
		public ListChooseAdapter() {
			super(getActivity(), R.layout.view_dialog_listchoose_item2, titles);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// withIcons selects the item2 or item3 layout. It is fixed per instance, so a
				// recycled row always has the layout this dialog chose.
				if (withIcons) {
					convertView = getActivity().getLayoutInflater().inflate(
							R.layout.view_dialog_listchoose_item2, parent, false);
				} else {
					convertView = getActivity().getLayoutInflater().inflate(
							R.layout.view_dialog_listchoose_item3, parent, false);
				}


			}

			TextView txt_titel = (TextView) convertView
					.findViewById(R.id.listchoose_title);

			ImageView img = (ImageView) convertView
					.findViewById(R.id.listchoose_icon);

			txt_titel.setText(titles.get(position));

			// Without icons, img is not used, so the icons list can stay null.
			if (withIcons) {
				img.setImageDrawable(icons.get(position));
			}

			return convertView;
		}

	}

}
