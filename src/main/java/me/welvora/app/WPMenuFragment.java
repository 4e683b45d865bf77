/*
 * Handles taps on the side menu list by row position. Row 0 starts a purchase, rows 1 and 2 flip
 * the fragment container to a language picker or a city picker, and rows 3 and 4 call the
 * inherited feedback and share helpers. Each picker is opened by a fragment transaction that is
 * added to the back stack, so pressing back pops it and flips the menu back in.
 */
package me.welvora.app;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import unnamed.CityListAdapter;

public class WPMenuFragment extends WPAbstractMenuFragment {

    /**
     * The position checks assume the list shows these five rows in this order, and a tap on any
     * position above 4 does nothing.
     */
    @Override
    protected void setupList(ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                //Нажатие на кнопку "Купить"
                if ( 0 == position ) {
                    activity.buyButtonPressed(null);
                } else

                //Нажатие на кнопку "Язык"
                if ( 1 == position ) {
                    FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                    // The four animators are enter, exit, pop-enter and pop-exit, so going back
                    // plays the left flip after the forward right flip.
                    ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
                    languageFragment = new WPLanguageFragment();
                    ft.replace(R.id.fragmentcontainer, languageFragment, "MenuFragment");
                    ft.addToBackStack("MenuFragment");
                    ft.commit();
                } else

                //Нажатие на кнопку "Сменить город"
                if ( 2 == position ) {
                    FragmentTransaction ft = activity.fragmentManager.beginTransaction();
                    ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
                    citiesFragment = new WPCitiesFragment();
                    // The adapter is built from activity.cities at the moment of the tap, so it
                    // shows whatever that list holds then.
                    citiesFragment.setAdapter(new CityListAdapter(getActivity(), activity.cities));
                    ft.replace(R.id.fragmentcontainer, citiesFragment, "MenuFragment");
                    ft.addToBackStack("MenuFragment");
                    ft.commit();
                } else

                //Нажатие на кнопку "Обратная связь"
                if ( 3 == position ) {
                    contactDevelopers();
                } else

                //Нажатие на кнопку "Поделиться приложением"
                if ( 4 == position ) {
                    shareApp();
                }
            }
        });
    }
}
