/*
 * Shows one intro page whose title, message, image and optional link come from the bundle
 * IntroManager.addPage sets; tapping the image opens the link.
 */
package sk.beltaro.intro;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IntroPageFragment extends Fragment {
	private String title;
	private String message;
	private int imageRes;
	private String url;

	/**
	 * Missing keys give null strings and an image id of 0.
	 */
	private void loadArguments(Bundle args) {
		title = args.getString("TITLE");
		message = args.getString("MESSAGE");
		imageRes = args.getInt("IMAGE");
		url = args.getString("URL");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadArguments(getArguments());
		View view = inflater.inflate(R.layout.list_item_intropage, container, false);
		((TextView) view.findViewById(R.id.txtTitle))
			.setText(title);
		((TextView) view.findViewById(R.id.txtMessage))
			.setText(message);

		ImageView imgView = view.findViewById(R.id.imgView);
		// release the previous bitmap before replacing the image
		if (imgView.getDrawable() != null)
			((BitmapDrawable)imgView.getDrawable()).getBitmap().recycle();
		imgView.setImageResource(imageRes);

		// The action button is always hidden here.
		view.findViewById(R.id.btnAction)
			.setVisibility(View.GONE);

		// Without a URL the image is not clickable; with one, a tap starts an ACTION_VIEW intent
		// for the parsed link.
		if (url != null)
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			});

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read here and read again in onCreateView.
		loadArguments(getArguments());
	}
}
