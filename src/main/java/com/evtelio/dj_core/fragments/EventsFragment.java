/*
 * Lists events fetched through Api in a ListView whose adapter draws each row with showEvent. The
 * listener hands the returned array to the adapter, and a tap passes the tapped Event to
 * EventFragment. showEvent is static and package-visible so EventFragment fills the same views the
 * same way. onDestroyView cancels the outstanding request by its listener tag.
 */
package com.evtelio.dj_core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.RequestManager;
import com.evtelio.dj_core.R;
import com.evtelio.dj_core.adapters.BasicArrayAdapter;
import com.evtelio.dj_core.listeners.VolleyListener;
import com.evtelio.dj_core.models.Event;
import com.evtelio.dj_core.models.Events;
import com.evtelio.dj_core.network.Api;

import java.text.ParseException;

/**
 * Lists the page's events. Tapping one opens it in an EventFragment.
 */
public class EventsFragment extends ImageLoadingFragment {
    /**
     * Pattern given to Event.getFormattedDate for the date line of every row and of EventFragment.
     */
    private static final String DATE_FORMAT = "EEE d MMM yyyy, HH:mm";

    private BasicArrayAdapter<Event> adapter;

    private VolleyListener<Events> eventsListener = new VolleyListener<Events>() {
        @Override
        public void onResponse(Events events) {
            adapter.updateData(events.getEvents());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(getActivity(), R.string.error_network, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_events, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RequestManager imageLoader = getImageLoader();
        // getView inflates a row only when none is recycled; a reused row has each field
        // overwritten by showEvent.
        adapter = new BasicArrayAdapter<Event>() {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null)
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_event, parent, false);
                showEvent(row, getItem(position), imageLoader);
                return row;
            }
        };
        ListView eventsView = view.findViewById(R.id.events);
        eventsView.setAdapter(adapter);
        // The tapped Event goes to EventFragment, which replaces this list on the back stack.
        eventsView.setOnItemClickListener((parent, row, position, id) ->
                EventFragment.newInstance(getFragmentManager(), adapter.getItem(position)));
        // Started after the adapter exists, since the listener writes into it.
        Api.getEvents(eventsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Api.cancelAllRequests(eventsListener);
    }

    /**
     * Fills the views of list_item_event, which fragment_event includes. A start time that does
     * not parse is shown as it came.
     */
    static void showEvent(View view, Event event, RequestManager imageLoader) {
        String date;
        try {
            // getFormattedDate can throw ParseException, and the catch falls back to the
            // unformatted start time.
            date = event.getFormattedDate(DATE_FORMAT);
        } catch (ParseException e) {
            date = event.getStartTime();
        }
        ((TextView) view.findViewById(R.id.event_name)).setText(event.getName());
        ((TextView) view.findViewById(R.id.event_date)).setText(date);
        ((TextView) view.findViewById(R.id.event_place)).setText(event.getPlace() == null ? "" : event.getPlace().getName());

        // The cover view is either cleared or loaded on every call, so no branch leaves an old
        // image in place.
        ImageView coverView = view.findViewById(R.id.event_cover);
        // clear keeps a recycled row from showing another event's cover.
        if (event.getCover() == null)
            imageLoader.clear(coverView);
        else
            imageLoader.load(event.getCover().getSource()).into(coverView);
    }
}
