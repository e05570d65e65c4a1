/*
 * Stand-in for the image picker library's SelectImagesActivity: lists the pictures (jpg, jpeg,
 * png) found under external storage, skipping the folders in the UNSEARCH_FOLDERS extra; a tap
 * returns RESULT_OK with the path in the String[] extra IMAGES_PATH.
 */
package com.zhy.imageloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImagesActivity extends Activity {
	private final List<String> images = new ArrayList<String>();
	private final List<String> unsearchFolders = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> folders = getIntent().getStringArrayListExtra("UNSEARCH_FOLDERS");
		if (folders != null) {
			for (String folder : folders) {
				unsearchFolders.add(new File(folder).getAbsolutePath());
			}
		}
		findImages(Environment.getExternalStorageDirectory());

		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, images));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("IMAGES_PATH", new String[] { images.get(position) });
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(listView);
	}

	private void findImages(File dir) {
		File[] files = dir.listFiles();
		if (files == null || unsearchFolders.contains(dir.getAbsolutePath())) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(file.getAbsolutePath());
			}
		}
	}
}
