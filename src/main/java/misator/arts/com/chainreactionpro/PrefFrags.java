/*
 * Supplies preference screens from XML resources. The outer fragment shows the general screen. The
 * eight nested fragments P1Prefs to P8Prefs each show the screen for one player slot, loading
 * p1prefs to p8prefs, the same files whose defaults MainMenu seeds at startup.
 */
package misator.arts.com.chainreactionpro;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

public class PrefFrags extends PreferenceFragmentCompat{

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.nonfragprefs);
		
	}
	/**
	 * Each nested class differs only in the XML resource it loads. They are static, so each can be
	 * created without an instance of the outer fragment.
	 */
	public static class P1Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p1prefs);
			
		}
		
	}
	public static class P2Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p2prefs);
			
		}
		
	}
	public static class P3Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p3prefs);
			
		}
		
	}
	public static class P4Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p4prefs);
			
		}
		
	}
	public static class P5Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p5prefs);
			
		}
		
	}
	public static class P6Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p6prefs);
			
		}
		
	}
	public static class P7Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p7prefs);
			
		}
		
	}
	public static class P8Prefs extends PreferenceFragmentCompat{

		@Override
		public void onCreatePreferences(Bundle savedInstanceState,
				String rootKey) {
			addPreferencesFromResource(R.xml.p8prefs);
			
		}
		
	}
}
