IN;CO"web service stand-in test cut file: 100 x 50 mm";PU0,0;PD4000,0,4000,2000,0,2000,0,0;PU0,0;
