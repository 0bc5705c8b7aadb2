package app.flow

import app.observers.Collector
import kotlinx.coroutines.flow.conflate

class ObserveLambda(val session: SessionFlow) {

	suspend operator fun invoke() {
		// wait for the pending job before collecting updates
		(session.compatResult.job as j5.l).M()
		// Conflated, so a slow collector skips to the latest update and never sees intermediate
		// ones.
		session.state().updates.conflate().collect(Collector(1, session))
	}
}
