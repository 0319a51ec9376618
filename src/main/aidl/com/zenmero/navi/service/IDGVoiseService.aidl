package com.zenmero.navi.service;

interface IDGVoiseService {
	int RequestcurRoadType();
}
