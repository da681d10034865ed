/*
 * Shows, as its whole content view, the greeting that the injected GreetingDao reads for the name
 * "mundo".
 */
package com.proyecto.android.commons.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.proyecto.android.commons.core.application.injection.DependencyBean;
import com.proyecto.android.commons.core.application.injection.ManagedBean;

@ManagedBean
public class ExampleActivity extends Activity {

	@DependencyBean(componentName = "com.proyecto.android.commons.example.GreetingDao")
	private GreetingDao greetingDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView greeting = new TextView(this);
		// greetingDao must be injected before onCreate runs; ExampleActivityTest expects the
		// container to do this.
		greeting.setText(greetingDao.findGreeting("mundo").getText());
		setContentView(greeting);
	}
}
