/*
 * Shows a list of other quiz apps stored in Realm and refreshes that list from the Firestore
 * "apps" collection. onCreateView opens a Realm instance, queries every stored Topic and gives the
 * live results to the adapter. A change listener on those results calls notifyDataSetChanged, so
 * the transaction in fetchApps updates the list without touching the adapter directly. A fresh
 * view fetches automatically unless the static swipeDisabled flag is set, and pulling to refresh
 * only fetches while the stored list is empty. Tapping an item launches the app if it is installed
 * and otherwise opens its market page; the Realm is closed in onDestroyView.
 */
package com.dalsavan.medicinequiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.MainActivity;
import com.dalsavan.medicinequiz.adapter.OtherAppsAdapter;
import com.dalsavan.medicinequiz.fragment.base.BaseFragment;
import com.dalsavan.medicinequiz.model.Topic;
import com.dalsavan.medicinequiz.util.ErrorDialogUtils;
import com.dalsavan.medicinequiz.util.IntentUtils;
import com.dalsavan.medicinequiz.util.MessageType;
import com.dalsavan.medicinequiz.util.NetworkChecker;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class OtherQuizzesFragment extends BaseFragment
        implements OtherAppsAdapter.OnOtherAppClickListener
{
    public static final Companion companion = new Companion(null);
    private HashMap viewCache;
    private FirebaseFirestore firestore;
    private RealmResults<Topic> apps;
    private OtherAppsAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Static, so it outlives this instance: once any fetch succeeds, every later view of this
     * fragment in the same process starts with pull to refresh disabled and does no automatic
     * fetch.
     */
    private static boolean swipeDisabled;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Realm realm;

    public OtherQuizzesFragment()
    {
        // The Firestore instance is taken at construction and used only by fetchApps.
        firestore = FirebaseFirestore.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTitle(R.string.other_quizzes);
        setSelectedMenuItem(4);
        // Each created view opens its own Realm instance, which onDestroyView closes; the apps
        // results and their change listener work only while it stays open.
        realm = Realm.getDefaultInstance();
        final View view = inflater.inflate(R.layout.fragment_other_quizes, null);
        // Unfiltered live results of every stored Topic, updated in place when fetchApps rewrites
        // the table.
        apps = realm.where(Topic.class).findAll();
        // Refresh the list whenever the stored apps change
        apps.addChangeListener(new RealmChangeListener<RealmResults<Topic>>()
        {
            @Override
            public void onChange(RealmResults<Topic> results)
            {
                getAdapter(OtherQuizzesFragment.this).notifyDataSetChanged();
            }
        });
        MainActivity activity = getMainActivity();
        adapter = new OtherAppsAdapter(activity, apps, this);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                RealmResults results = getApps(OtherQuizzesFragment.this);
                // Pulling only fetches when nothing is stored yet and the connection check passes;
                // in any other case, such as a list already holding 5 apps, the spinner is simply
                // turned off.
                if (results != null && results.size() == 0)
                {
                    if (NetworkChecker.checkConnectionAndNotify(getMainActivity(), view, MessageType.SNACK))
                    {
                        refresh(OtherQuizzesFragment.this);
                        return;
                    }
                }
                getSwipeRefreshLayout(OtherQuizzesFragment.this).setRefreshing(false);
            }
        });
        // On a fresh view the refresh layout is either disabled by an earlier success or starts an
        // automatic fetch; on re-creation only its enabled state is restored and no fetch starts.
        if (savedInstanceState == null)
        {
            if (swipeDisabled)
            {
                swipeRefreshLayout.setEnabled(false);
            }
            else
            {
                // Posted so it runs once the layout is attached, letting the spinner show; here
                // the connection check only notifies the user, and the fetch runs whatever it
                // returns.
                swipeRefreshLayout.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NetworkChecker.checkConnectionAndNotify(getMainActivity(), view, MessageType.SNACK);
                        getSwipeRefreshLayout(OtherQuizzesFragment.this).setRefreshing(true);
                        refresh(OtherQuizzesFragment.this);
                    }
                });
            }
        }
        else
        {
            swipeRefreshLayout.setEnabled(savedInstanceState.getBoolean("fragment.OtherQuizzesFragment.STATE_REFRESH_LAYOUT"));
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves whether pull to refresh was enabled so onCreateView can restore it under the same
        // key.
        outState.putBoolean("fragment.OtherQuizzesFragment.STATE_REFRESH_LAYOUT", swipeRefreshLayout.isEnabled());
        super.onSaveInstanceState(outState);
    }

    private final void fetchApps()
    {
        // Asks only for documents whose visible field is true; the result arrives later on the
        // completion listener.
        firestore.collection("apps").whereEqualTo("visible", Boolean.valueOf(true)).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>()
        {
            @Override
            public void onComplete(final Task<QuerySnapshot> task)
            {
                // The fragment may be detached by the time the query completes, and returning
                // early keeps it from touching its views and Realm.
                if (!OtherQuizzesFragment.this.isAdded())
                {
                    return;
                }
                getSwipeRefreshLayout(OtherQuizzesFragment.this).setRefreshing(false);
                if (task.isSuccessful())
                {
                    // A success sets the shared flag and disables pulling, so the list is not
                    // fetched again on this view or on later ones.
                    setSwipeDisabled(true);
                    getSwipeRefreshLayout(OtherQuizzesFragment.this).setEnabled(false);
                    Realm realm = getRealm(OtherQuizzesFragment.this);
                    // Replace the stored apps with the fetched ones
                    realm.executeTransaction(new Realm.Transaction()
                    {
                        @Override
                        public void execute(Realm realm)
                        {
                            // Every stored Topic is deleted first so that apps removed or hidden
                            // remotely disappear; the delete and the inserts commit together, and
                            // the change listener then refreshes the adapter.
                            realm.delete(Topic.class);
                            QuerySnapshot result = task.getResult();
                            for (QueryDocumentSnapshot ds : result)
                            {
                                // Skip this app itself
                                if ("com.dalsavan.medicinequiz".equals(ds.getId()))
                                {
                                    continue;
                                }
                                realm.insert(new Topic(ds));
                            }
                        }
                    });
                }
                else
                {
                    // On failure the stored list is left as it was and pull to refresh stays
                    // enabled for another try.
                    ErrorDialogUtils.showTaskError(getMainActivity(), task);
                }
            }
        });
    }

    @Override
    public void onOtherAppClick(Topic app)
    {
        MainActivity activity = getMainActivity();
        // The Topic id serves as the package name both to launch the app and to open its market
        // page.
        if (app.isInstalled(activity))
        {
            IntentUtils.launchPackage(getMainActivity(), app.getId());
        }
        else
        {
            IntentUtils.openMarketPage(getMainActivity(), app.getId());
        }
    }

    @Override
    public void onDestroyView()
    {
        // Checking for null and for an already closed instance lets this run without failing when
        // no Realm was opened or it was already closed.
        if (realm != null)
        {
            if (!realm.isClosed())
            {
                realm.close();
            }
        }
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    public static final class Companion
    {
        private Companion()
        {
        }

        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

    public static final OtherAppsAdapter getAdapter(OtherQuizzesFragment fragment)
    {
        return fragment.adapter;
    }

    public static final void setSwipeDisabled(boolean disabled)
    {
        swipeDisabled = disabled;
    }

    public static final RealmResults getApps(OtherQuizzesFragment fragment)
    {
        return fragment.apps;
    }

    public static final void refresh(OtherQuizzesFragment fragment)
    {
        fragment.fetchApps();
    }

    public static final SwipeRefreshLayout getSwipeRefreshLayout(OtherQuizzesFragment fragment)
    {
        return fragment.swipeRefreshLayout;
    }

    public static final Realm getRealm(OtherQuizzesFragment fragment)
    {
        return fragment.realm;
    }
}
