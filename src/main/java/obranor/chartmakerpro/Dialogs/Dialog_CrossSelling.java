/*
 * Shows a fixed list of four chart apps in a borderless dialog and opens the matching store page
 * when a row is tapped. The no-argument constructor fills four parallel lists in the same order:
 * name, short tagline, long description and icon. The adapter backs its rows with the titles and
 * reads the other lists at the same position, while onItemClick maps each row position to a store
 * address. Adding or reordering an app means changing all four lists and the position branches in
 * onItemClick together.
 */
package obranor.chartmakerpro.Dialogs;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import obranor.chartmakerpro.Meta;
import obranor.chartmakerpro.R;

public class Dialog_CrossSelling extends DialogFragment implements AdapterView.OnItemClickListener {

	/**
	 * These are created by the field initialisers, so the constructor can append to them; each
	 * list ends up with four entries.
	 */
	ArrayList<String> titles = new ArrayList<>();
	ArrayList<String> authors = new ArrayList<>();
	ArrayList<String> licenses = new ArrayList<>();
	ArrayList<Drawable> icons = new ArrayList<>();
	Boolean withIcons = true;


	ListView liste;
	ListChooseAdapter adapter;

	String currentClassString;

	/**
	 * Runs when the dialog object is created, so the context from Meta.getContext() must already
	 * be available then; the icons are loaded here once rather than for every row.
	 */
	public Dialog_CrossSelling() {
		titles.add("The Graph Maker"); // logo chartmaker
		titles.add("Line Chart Maker"); // logo line
		titles.add("Pie Chart Maker"); // logo pie
		titles.add("Bar Chart Maker"); //logo bar


		// The authors list holds each app's tagline, which is shown in the row's author text view.
		authors.add("Main-App for all chart-types");
		authors.add("Side-App for line charts");
		authors.add("Side-App for pie charts");
		authors.add("Side-App for bar charts");

		// The licenses list holds each app's long description, which is shown in the row's license
		// text view.
		licenses.add("Bar-Charts, Bubble-Charts, Pie-Charts and Line-Charts are a great way to communicate information visually. The Graph Maker helps you to create, design and share your own charts within minutes. With its intuitive design and controls The Graph Maker is the best App for mobile graph creation.");
		licenses.add("Line Charts are a great way to communicate information visually. Line Chart helps you to create, design and share own line charts within minutes. Perfectly suitable for business and professional line charts. With its intuitive design and controls Line Chart is perfectly suited for mobile pie chart creation.");
		licenses.add("Pie Charts are a great way to communicate information visually. Pie Chart helps you to create, design and share own pie charts within minutes. Perfectly suitable for business and professional pie charts. With its intuitive design and controls Pie Chart is perfectly suited for mobile pie chart creation.");
		licenses.add("Bar Charts are a great way to communicate information visually. Bar Chart helps you to create, design and share own bar charts within minutes. Perfectly suitable for business and professional bar charts. With its intuitive design and controls Bar Chart is perfectly suited for mobile bar chart creation.");

		icons.add(Meta.getContext().getResources().getDrawable(R.drawable.chartmaker_appstore_icon));
		icons.add(Meta.getContext().getResources().getDrawable(R.drawable.line_appstore_icon));
		icons.add(Meta.getContext().getResources().getDrawable(R.drawable.pie_appstore_icon));
		icons.add(Meta.getContext().getResources().getDrawable(R.drawable.bar_appstore_icon));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_credit, container);
		liste = (ListView) view.findViewById(R.id.creditdialog_listview);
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
		// Keeping the instance across configuration changes means the constructor does not run
		// again, so the drawables are not reloaded.
		setRetainInstance(true);
	}

	public interface OnListChooseListener {
		public void onListItemChosen(String value);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Position 0 opens the store page for the main app and positions 1 to 3 open the line, pie
		// and bar apps, matching the order of titles; any other position does nothing. Each
		// ACTION_VIEW intent with a web address is handled by whichever app can show it, and the
		// dialog stays open afterwards.
		if(position == 0){
			Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=obranor.chartmakerpro&hl=de"));
			startActivity(playStoreIntent);
		}else if(position == 1){
			Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=maker.linechart"));
			startActivity(playStoreIntent);
		}else if(position == 2){
			Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=maker.piechart"));
			startActivity(playStoreIntent);
		}else if(position == 3){
			Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=maker.barchart"));
			startActivity(playStoreIntent);
		}

	}

	private class ListChooseAdapter extends ArrayAdapter<String> {
		public ListChooseAdapter() {
			super(getActivity(), R.layout.view_credits_item, titles);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a new row is inflated; a recycled row keeps its views, and every field is
			// overwritten below.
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
			// The constructor fills all four lists, so the author and license texts are set for
			// every row.
			txt_author.setText(authors.get(position));
			txt_license.setText(licenses.get(position));

			// withIcons is only set by its field initialiser, so it stays true in this class and
			// every row gets its icon.
			if (withIcons) {
				img.setImageDrawable(icons.get(position));
			}



			return convertView;
		}

	}

}
