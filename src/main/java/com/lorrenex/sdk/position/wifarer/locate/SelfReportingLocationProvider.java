/*
 * Reports a position that starts at the cell named by the init state and then follows double tap
 * results. Double taps that arrive while the provider is disabled are dropped. Each newly
 * registered consumer is handed the latest result at once.
 */
package com.lorrenex.sdk.position.wifarer.locate;

import com.lorrenex.sdk.position.wifarer.sdk.InitLocationState;
import com.lorrenex.sdk.position.wifarer.wflibrary.content.CellEntity;
import com.lorrenex.sdk.position.wifarer.wflibrary.database.Database;

/**
 * Self-reporting {@link LocationProvider} built on double tap locations, starting from the
 * initial location.
 */
public class SelfReportingLocationProvider extends DoubleTapLocator {
    public SelfReportingLocationProvider() {
    }

	public SelfReportingLocationProvider(InitLocationState initState) {
		super(getInitLocation(initState));
	}

	@Override
	public void register(final LocationConsumer consumer) {
		// A consumer registered after a position exists gets it immediately instead of waiting for
		// the next double tap, and it only waits when there is no last result.
		super.register(consumer);
		LocationEntity locationEntity = getLastResult();
		if (locationEntity == null) {
            return;
        }
		consumer.consume(locationEntity);
	}

    @Override
    public void consume(final DoubleTapLocation result) {
        if (!this.isEnabled()) return;
        super.consume(result);
    }

	private static LocationEntity getInitLocation(final InitLocationState initState) {
		final CellEntity cellEntity = Database.getCellEntity(initState.getCellId());
		return new LocationEntity.Builder().setCell(initState.getCellId(), 1F).setLocation(cellEntity)
				.setMap(initState.getMapId()).setProbabilities(0F, 1F).build();
	}

    @Override
    public boolean isSmartProvider() {
        return false;
    }
}
