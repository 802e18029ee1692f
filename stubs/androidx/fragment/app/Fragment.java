// Stand-in for androidx.fragment's Fragment: its lifecycle runs inside a framework android.app.Fragment (Host) that it hands on to.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** The framework fragment that the activity's fragment manager holds. */
    public Host host = new Host();

    public Fragment() {
        host.owner = this;
        // The owner's class name is kept in the host's arguments so that a host recreated by the
        // framework can rebuild its owner; a library fragment starts with no arguments.
        Bundle args = new Bundle();
        args.putString("owner", getClass().getName());
        host.setArguments(args);
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Context getContext() {
        return host.getContext();
    }

    public View getView() {
        return host.getView();
    }

    public final boolean isVisible() {
        return host.isVisible();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, requestCode);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Framework fragment handing each lifecycle call on to its owner. */
    public static class Host extends android.app.Fragment {
        Fragment owner;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // recreated by the framework after a restart: make a new owner of the same class
            if (owner == null) {
                try {
                    owner = (Fragment) Class.forName(getArguments().getString("owner")).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                owner.host = this;
            }
            owner.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return owner.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            owner.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            owner.onSaveInstanceState(outState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            owner.onActivityResult(requestCode, resultCode, data);
        }
    }
}
