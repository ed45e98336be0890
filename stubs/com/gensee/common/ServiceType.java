// Stand-in for the live-class SDK (com.gensee.*): kinds of live room a player can join.
package com.gensee.common;

public enum ServiceType {
	WEBCAST, TRAINING
}
