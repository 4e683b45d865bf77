/*
 * Builds the shared menu screen: it inflates a layout with a locate button, a route list and a
 * header, gives the list a RouteInfoAdapter and then passes it to the subclass through setupList.
 * While registered, a local broadcast receiver for "language_changed" refreshes the list rows and
 * header text. It is registered in onCreateView and removed in onStop. Two helpers open a chooser
 * for a send intent, one to share the app and one to write to the developers with version and
 * device details, and each logs an analytics event.
 */
package me.welvora.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;

import unnamed.InfoListAdapterBase;
import unnamed.MapIconCache;
import unnamed.RouteInfoAdapter;

/**
 * Абстрактный фрагмент меню со списком маршрутов, который заполняют наследники.
 */
abstract public class WPAbstractMenuFragment extends Fragment {

    /**
     * Set from the inflater's context in onCreateView; contactDevelopers and onStop use it, so
     * they depend on the view having been created first.
     */
    protected MainActivity activity;

    public WPCitiesFragment   citiesFragment   = null;
    public WPLanguageFragment languageFragment = null;

    /**
     * Both are assigned in onCreateView and read by the language receiver.
     */
    ListView listView   = null;
    TextView headerView = null;

    // слушатель, который заставит перестроиться список маршрутов при смене языка
    private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Notifying the adapter makes the list rebind its rows, and the header text is read
            // again from resources, so both show the newly selected language.
            InfoListAdapterBase adapter = (InfoListAdapterBase) listView.getAdapter();
            adapter.notifyDataSetChanged();
            headerView.setText(getText(R.string.label_trains));
        }
    };

    /**
     * Позволяет наследнику настроить список маршрутов
     */
    protected abstract void setupList(ListView listView);

    /* Вызывает диалоговое окно для поделиться ссылкой на приложение через почтовый клиент */
    protected void shareApp() {
        // The subject string is reused as the first line of the body, followed by a blank line and
        // the store link.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_share_with_friends_email_subject));
        i.putExtra( Intent.EXTRA_TEXT,
                getString(R.string.help_share_with_friends_email_subject) +
                        "\n\nhttps://play.google.com/store/apps/details?id=me.welvora.lite");
        startActivity(Intent.createChooser(i, getString(R.string.label_share_via)));

        // The event is logged once the chooser is started, whether or not the user actually sends
        // anything.
        FlurryAgent.logEvent("SHARE_VIA_EMAIL_CLICKED");
    }

    /* Вызывает диалоговое окно для контакта с разработчиками через почтовый клиент */
    protected void contactDevelopers() {
        // If the package lookup throws, the exception is only printed and packageInfo stays null.
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity
                    .getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        StringBuilder info = new StringBuilder();
        info.append("App: ").append(getString(R.string.application_name_text)).append("\n");
        info.append("Version: ").append(packageInfo.versionName).append("\n");
        info.append("Android version: ").append(Build.VERSION.RELEASE).append("\n");
        // Scans the public constants of VERSION_CODES by reflection and appends every name whose
        // value equals the running SDK level; on level 23 this adds ", M, sdk=23".
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String fieldName = field.getName();
            int fieldValue = -1;

            // The fields are static, so the object passed to getInt is ignored; a failed read
            // leaves -1, which matches no real SDK level.
            try {
                fieldValue = field.getInt(new Object());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                info.append(", ").append(fieldName).append(", ");
                info.append("sdk=").append(fieldValue);
            }
        }
        info.append("\nDevice: ").append(Build.MODEL);

        // The subject joins the app name, version name and Android release. The body starts with
        // blank lines so the user can type above the system information block.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"developers@mail.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.application_name_text) +
                " " + packageInfo.versionName +
                ", Android " + Build.VERSION.RELEASE);
        i.putExtra(Intent.EXTRA_TEXT, "\n\n\n - " +
                getString(R.string.system_information_title) + "\n" +
                info.toString());
        startActivity(Intent.createChooser(i, getString(R.string.label_share_via)));

        FlurryAgent.logEvent("CONTACT_DEVELOPERS_CLICKED");
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The inflater's context is cast to MainActivity, so this fragment can only be inflated
        // inside that activity.
        activity = (MainActivity)inflater.getContext();

        // Registered each time the view is created and removed in onStop.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(languageReceiver, new IntentFilter("language_changed"));
        LinearLayout l = (LinearLayout) inflater.inflate(R.layout.wp_route_list_layout, container, false);

        final ImageButton b = (ImageButton)l.findViewById(R.id.bLocate);
        b.setImageBitmap(MapIconCache.locateIcon);
        // Shows the alternate icon while the button is pressed and restores the normal one on
        // release. Returning false leaves the event to the button's own handling, so clicks still
        // fire.
        b.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                    b.setImageBitmap(MapIconCache.locateAltIcon);
                else if(MotionEvent.ACTION_UP == event.getAction())
                    b.setImageBitmap(MapIconCache.locateIcon);
                return false;
            }
        });

        listView = (ListView)l.findViewById(R.id.route_list);
        // The adapter is set before setupList, so subclasses receive a list that already has an
        // adapter and can add listeners or replace it.
        listView.setAdapter(new RouteInfoAdapter(getActivity()));

        setupList(listView);

        headerView = (TextView)l.findViewById(R.id.list_header);
        headerView.setText(getText(R.string.label_trains));

        return l;
    }

    @Override
    public void onStop() {
        // Removes the receiver registered in onCreateView, so language changes no longer touch
        // this fragment's views.
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(languageReceiver);
        super.onStop();
    }
}
