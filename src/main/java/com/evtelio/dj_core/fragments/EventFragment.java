/*
 * Detail screen for a single event passed in as a Parcelable argument. newInstance stores the
 * event and replaces the content frame, adding the change to the back stack. onViewCreated fills
 * the shared list-item views through EventsFragment.showEvent, then adds the description and sets
 * up the tickets button.
 */
package com.evtelio.dj_core.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtelio.dj_core.R;
import com.evtelio.dj_core.models.Event;

/**
 * Shows the event stored under EVENT, with a tickets button when it has a ticket link.
 */
public class EventFragment extends ImageLoadingFragment {
    private static final String EVENT = "event";

    public static void newInstance(FragmentManager fm, Event event) {
        Fragment eventFragment = new EventFragment();
        Bundle args = new Bundle();
        args.putParcelable(EVENT, event);
        eventFragment.setArguments(args);
        // The back stack entry returns the user to the events list on back.
        fm.beginTransaction().replace(R.id.content_frame, eventFragment).addToBackStack(EventFragment.class.getName()).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read from arguments, which the fragment manager keeps with the fragment, so the event is
        // also there after recreation.
        Event event = getArguments().getParcelable(EVENT);
        EventsFragment.showEvent(view, event, getImageLoader());
        ((TextView) view.findViewById(R.id.event_description)).setText(event.getDescription());

        String ticketUri = event.getTicketUri();
        View ticketsButton = view.findViewById(R.id.event_tickets);
        // A null and an empty link both hide the button; otherwise a tap sends an ACTION_VIEW
        // intent for the parsed URI to whatever app handles it.
        if (ticketUri == null || ticketUri.isEmpty())
            ticketsButton.setVisibility(View.GONE);
        else
            ticketsButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ticketUri))));
    }
}
