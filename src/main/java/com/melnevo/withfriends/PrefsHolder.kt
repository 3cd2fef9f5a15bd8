package com.melnevo.withfriends

val prefs by lazy { ListingApp.prefs!! }
