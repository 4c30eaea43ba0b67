package com.privolin.game.q1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initAnswersZeroThenResumeTen() throws Exception {
        UnityHost.launch();
        assertTrue(UnityHost.codes().toString(), UnityHost.codes().contains(0));
        assertTrue(UnityHost.codes().contains(10));
    }
}
