/* Stand-in for ExoPlayer (moved to package com.rentalio.exoplayer3), which is not to be had at this API: called members only. */
package com.rentalio.exoplayer3.trackselection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.rentalio.exoplayer3.source.TrackGroupArray;

/** Holds the chosen track per renderer and tells the player when the choice changes. */
public class DefaultTrackSelector extends MappingTrackSelector {

  /** The player that applies the selection. */
  public interface SelectionListener {
    void onSelectionChanged(Parameters parameters);
  }

  private Parameters parameters = new Parameters(new SparseArray<SelectionOverride>(), new SparseBooleanArray());
  private SelectionListener selectionListener;

  /**
   * This stub ignores the factory; the library builds its adaptive selections with it.
   */
  public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {}

  public final void setSelectionListener(SelectionListener listener) {
    selectionListener = listener;
  }

  public Parameters getParameters() {
    return parameters;
  }

  public ParametersBuilder buildUponParameters() {
    return parameters.buildUpon();
  }

  public final void setParameters(Parameters parameters) {
    this.parameters = parameters;
    if (selectionListener != null) {
      selectionListener.onSelectionChanged(parameters);
    }
  }

  public void setParameters(ParametersBuilder parametersBuilder) {
    setParameters(parametersBuilder.build());
  }

  public static final class SelectionOverride {
    public final int groupIndex;
    public final int[] tracks;

    public SelectionOverride(int groupIndex, int... tracks) {
      this.groupIndex = groupIndex;
      this.tracks = tracks;
    }
  }

  public static final class Parameters {
    private final SparseArray<SelectionOverride> overrides;
    private final SparseBooleanArray disabledRenderers;

    Parameters(SparseArray<SelectionOverride> overrides, SparseBooleanArray disabledRenderers) {
      this.overrides = overrides;
      this.disabledRenderers = disabledRenderers;
    }

    public SelectionOverride getSelectionOverride(int rendererIndex) {
      return overrides.get(rendererIndex);
    }

    public boolean getRendererDisabled(int rendererIndex) {
      return disabledRenderers.get(rendererIndex);
    }

    public ParametersBuilder buildUpon() {
      return new ParametersBuilder(overrides.clone(), disabledRenderers.clone());
    }
  }

  public static final class ParametersBuilder {
    private final SparseArray<SelectionOverride> overrides;
    private final SparseBooleanArray disabledRenderers;

    ParametersBuilder(SparseArray<SelectionOverride> overrides, SparseBooleanArray disabledRenderers) {
      this.overrides = overrides;
      this.disabledRenderers = disabledRenderers;
    }

    public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
      overrides.remove(rendererIndex);
      return this;
    }

    public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
      disabledRenderers.put(rendererIndex, disabled);
      return this;
    }

    public ParametersBuilder setSelectionOverride(int rendererIndex, TrackGroupArray groups, SelectionOverride override) {
      if (override.groupIndex < 0 || override.groupIndex >= groups.length) {
        throw new IndexOutOfBoundsException("No track group " + override.groupIndex);
      }
      overrides.put(rendererIndex, override);
      return this;
    }

    public Parameters build() {
      // The builder's maps go in without being copied, so later calls on the same builder also
      // change these Parameters; the library's Parameters are immutable.
      return new Parameters(overrides, disabledRenderers);
    }
  }
}
