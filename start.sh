#!/bin/sh
# Starts the ad log stand-in (stubs/AdServer.java) on 127.0.0.1:8080 and MicroEmulator with
# target/iq-spider.jar, whose HTTP reaches the stand-in through http.proxyHost/http.proxyPort.
java stubs/AdServer.java 8080 &
mvn -q exec:exec
kill $!
