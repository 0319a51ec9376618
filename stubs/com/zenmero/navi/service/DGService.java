package com.zenmero.navi.service;

/**
 * Stand-in for the navigation DGService, which runs on the head unit: it answers
 * RequestcurRoadType with the road type it is given.
 */
public class DGService extends IDGVoiseService.Stub {
	public int roadType;

	@Override
	public int RequestcurRoadType() {
		return roadType;
	}
}
