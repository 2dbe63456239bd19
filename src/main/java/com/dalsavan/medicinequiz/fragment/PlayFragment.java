/*
 * Shows eight buttons, each tied to one game mode: a question count, a mistake allowance or a time
 * limit. Every button goes through onModeSelected to startGame, which starts GameActivity with the
 * mode's name as an extra unless a game was started less than a second before. The time of the
 * last start is kept in the instance state, so the one second window also holds across
 * re-creation.
 */
package com.dalsavan.medicinequiz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsavan.medicinequiz.R;
import com.dalsavan.medicinequiz.activity.GameActivity;
import com.dalsavan.medicinequiz.fragment.base.BaseFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class PlayFragment extends BaseFragment
{
    public static final Companion companion = new Companion(null);
    /**
     * Time in milliseconds of the last accepted start; 0 means none, so the first tap always
     * passes.
     */
    private long lastGameStarted;
    private HashMap viewCache;

    /**
     * Static entry point used by the click listeners; it only forwards to the private startGame.
     */
    public static final void onModeSelected(PlayFragment fragment, GameActivity.Mode mode)
    {
        fragment.startGame(mode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTitle(R.string.app_name);
        setSelectedMenuItem(0);
        View view = inflater.inflate(R.layout.fragment_play, null);
        // Restored from saved state so a tap right after re-creation still falls inside the
        // window; a fresh view starts at 0.
        lastGameStarted = savedInstanceState != null
                ? savedInstanceState.getLong("fragment.PlayFragment.STATE_LAST_GAME_STARTED", 0L)
                : 0L;
        view.findViewById(R.id.q_10).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.QUESTION_10);
            }
        });
        view.findViewById(R.id.q_20).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.QUESTION_20);
            }
        });
        view.findViewById(R.id.q_30).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.QUESTION_30);
            }
        });
        view.findViewById(R.id.mis_1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.MISTAKE_1);
            }
        });
        view.findViewById(R.id.mis_3).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.MISTAKE_3);
            }
        });
        view.findViewById(R.id.m_1).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.MINUTE_1);
            }
        });
        view.findViewById(R.id.m_2).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.MINUTE_2);
            }
        });
        view.findViewById(R.id.m_3).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onModeSelected(PlayFragment.this, GameActivity.Mode.MINUTE_3);
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putLong("fragment.PlayFragment.STATE_LAST_GAME_STARTED", lastGameStarted);
        super.onSaveInstanceState(outState);
    }

    private final void startGame(GameActivity.Mode mode)
    {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come within a second of the last started game
        if (lastGameStarted + 1000 < currentTimeMillis)
        {
            lastGameStarted = currentTimeMillis;
            Intent intent = new Intent(getMainActivity(), GameActivity.class);
            // The mode travels as its enum name, so GameActivity must read it back under the same
            // extra key and map the name to a mode.
            intent.putExtra("activity.GameActivity.EXTRA_MODE", mode.name());
            startActivity(intent);
        }
    }

    @Override
    public void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        // Only the view cache is cleared here; lastGameStarted survives through
        // onSaveInstanceState, not through this method.
        super.onDestroyView();
        clearViewCache();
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
}
