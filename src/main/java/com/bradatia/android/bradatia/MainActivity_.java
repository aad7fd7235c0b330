/*
 * Does the wiring for MainActivity. onCreate makes its own notifier current, injects the
 * SharedPrefs_, RestAPI_ and PaymentAPI_ instances, runs the parent's onCreate and then sets the
 * activity_main layout. Each setContentView overload fires onViewChanged, which binds lbImei and
 * the four click targets and then calls init(). IntentBuilder_ builds the Intent that starts this
 * activity from a Context or from either kind of Fragment.
 */
package com.bradatia.android.bradatia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bradatia.android.bradatia.data.SharedPrefs_;
import com.bradatia.android.bradatia.route.PaymentAPI_;
import com.bradatia.android.bradatia.route.RestAPI_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so that registerOnViewChangedListener in init_
        // attaches to it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The API objects have to be set before setContentView, because that call leads to init(),
        // which uses api.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires onViewChanged, so the views are bound and init() runs inside
        // onCreate, before onResume registers the receiver that init creates.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type shows up as a ClassCastException where the result
        // is assigned.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        sharedPreferences = SharedPrefs_.getInstance_(this);
        api = RestAPI_.getInstance_(this);
        paymentAPI = PaymentAPI_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after inflating, so any later setContentView call binds the views
        // again and calls init(), which then returns at once.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new MainActivity_.IntentBuilder_(fragment);
    }

    public static MainActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragmentSupport) {
        return new MainActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // lbImei is bound before init() starts the permission request whose result writes to it.
        lbImei = ((TextView) hasViews.internalFindViewById(R.id.lbImei));
        View btnImeiUnlockService = hasViews.internalFindViewById(R.id.btnImeiUnlockService);
        View btnFaq = hasViews.internalFindViewById(R.id.btnFaq);
        View llContact = hasViews.internalFindViewById(R.id.llContact);
        View llOrderStatus = hasViews.internalFindViewById(R.id.llOrderStatus);
        // If the layout lacks one of these views, that view simply gets no listener.
        if (btnImeiUnlockService!= null) {
            btnImeiUnlockService.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnImeiUnlockServiceClicked();
                }

            }
            );
        }
        if (btnFaq!= null) {
            btnFaq.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.btnFaqClicked();
                }

            }
            );
        }
        if (llContact!= null) {
            llContact.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.llContactClicked();
                }

            }
            );
        }
        if (llOrderStatus!= null) {
            llOrderStatus.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.llOrderStatusClicked();
                }

            }
            );
        }
        // The second call returns at once, since the first has set bInitialized.
        init();
        init();
    }

    /**
     * Holds at most one fragment, chosen by the constructor, and startForResult uses it to decide
     * how to launch.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment, then a platform fragment, then an Activity context, since only
         * these can receive a result; a plain Context just starts the activity, and the request
         * code is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            }
            }
            return new PostActivityStarter(context);
        }

    }

}
